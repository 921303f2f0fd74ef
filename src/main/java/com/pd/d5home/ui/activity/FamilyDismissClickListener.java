/*
 * Dismisses the AlertDialog2 passed in at construction on a click and takes no further action,
 * serving as the dialog's dismiss control.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class FamilyDismissClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	private final AlertDialog2 dialog;

	FamilyDismissClickListener(FamilyActivity context,
			AlertDialog2 alertDialog2) {
		this.activity = context;
		this.dialog = alertDialog2;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
