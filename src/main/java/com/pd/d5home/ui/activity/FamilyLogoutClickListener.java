package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Asks the requester to leave the family, then closes the dialog without waiting for the reply.
 */
class FamilyLogoutClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	private final AlertDialog2 dialog;

	FamilyLogoutClickListener(FamilyActivity context,
			AlertDialog2 alertDialog2) {
		this.activity = context;
		this.dialog = alertDialog2;
	}

	@Override
	public void onClick(View view) {
		AppManager.getInstance().getRequester().quitFamily();
		dialog.dismiss();
	}
}
