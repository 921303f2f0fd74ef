/*
 * Each tap toggles the evaluation chart between visible and invisible and relabels the toggle so
 * its text names what the next tap will do.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.R;

class ChartToggleClickListener implements View.OnClickListener {

	final EvaluateResultActivity activity;
	
	ChartToggleClickListener(EvaluateResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.chartView.getVisibility() == View.VISIBLE) {
			// INVISIBLE rather than GONE keeps the chart's layout space, so nearby views do not
			// move.
			activity.chartView.setVisibility(View.INVISIBLE);
			activity.showChartView.setText(R.string.evaluate_show_chart);
		} else {
			activity.chartView.setVisibility(View.VISIBLE);
			activity.showChartView.setText(R.string.evaluate_hide_chart);
		}
	}

}
