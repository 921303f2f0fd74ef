/*
 * Ends the evaluation: a tap stops the device, then finishes the screen, then dismisses the dialog
 * holding the button.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class EvaluateCancelClickListener implements View.OnClickListener {
	
	private final AlertDialog2 dialog;

	final EvaluateActivity activity;
	
	EvaluateCancelClickListener(EvaluateActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.stopDevice();
		activity.finish();
		this.dialog.dismiss();
	}

}
