/*
 * Each tap calls the result screen's saveScreenshot; nothing else happens here.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

class ResultRefreshClickListener implements View.OnClickListener {

	final EvaluateResultActivity activity;
	
	ResultRefreshClickListener(EvaluateResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveScreenshot();
	}

}
