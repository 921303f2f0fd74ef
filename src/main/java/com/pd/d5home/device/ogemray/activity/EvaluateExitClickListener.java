/*
 * A tap finishes the evaluation screen without calling stopDevice, unlike the cancel listener,
 * then dismisses the dialog.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class EvaluateExitClickListener implements View.OnClickListener {

	final EvaluateActivity activity;
	
	private final AlertDialog2 dialog;
	
	EvaluateExitClickListener(EvaluateActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		this.dialog.dismiss();
	}
	
}
