/*
 * Closes the given dialog on click without sending any request or changing fragment state.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class FamilyDialogCloseListener implements View.OnClickListener {

	private final AlertDialog2 dialog;
	final FamilyFragment familyFragment;

	FamilyDialogCloseListener(FamilyFragment familyFragment, AlertDialog2 dialog) {
		this.familyFragment = familyFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
