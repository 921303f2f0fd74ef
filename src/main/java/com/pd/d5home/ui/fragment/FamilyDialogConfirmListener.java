/*
 * Confirms leaving the family by asking the app's requester to quit, then closes the dialog.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Sends request 47, then closes the dialog.
 */
class FamilyDialogConfirmListener implements View.OnClickListener {

	final FamilyFragment familyFragment;
	private final AlertDialog2 dialog;

	FamilyDialogConfirmListener(FamilyFragment familyFragment, AlertDialog2 dialog) {
		this.familyFragment = familyFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		AppManager.getInstance().getRequester().quitFamily();
		// The dialog is dismissed right after the quit call returns, on the click's thread.
		dialog.dismiss();

	}

}
