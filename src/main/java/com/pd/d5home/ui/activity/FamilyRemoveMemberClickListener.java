package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Asks the requester to remove the member with the given id, then closes the dialog.
 */
class FamilyRemoveMemberClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	private final AlertDialog2 dialog;
	  private final String userId;

	FamilyRemoveMemberClickListener(FamilyActivity context, String userId,
			AlertDialog2 alertDialog2) {
		this.activity = context;
		this.userId = userId;
		this.dialog = alertDialog2;
	}

	@Override
	public void onClick(View view) {
		AppManager.getInstance().getRequester().removeMember(userId);
		dialog.dismiss();
	}
}
