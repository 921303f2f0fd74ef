/*
 * A tap only dismisses the given dialog, leaving the evaluation screen and its running session as
 * they are.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DialogDismissClickListener implements View.OnClickListener {

	final EvaluateActivity activity;
	
	private final AlertDialog2 dialog;
	
	DialogDismissClickListener(EvaluateActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
