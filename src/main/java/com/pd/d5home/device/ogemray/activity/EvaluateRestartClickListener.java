/*
 * A tap asks the evaluation screen to start again after a delay of 100, then dismisses the dialog.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class EvaluateRestartClickListener implements View.OnClickListener {

	final EvaluateActivity activity;
	
	private final AlertDialog2 dialog;
	
	EvaluateRestartClickListener(EvaluateActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.startDelayed(100);
		this.dialog.dismiss();
	}

}
