/*
 * Fixes one member id at construction, so each confirmation dialog needs its own listener for the
 * member it asks about.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Asks the requester to remove the given member, then closes the confirmation dialog.
 */
class FamilyRemoveMemberListener implements View.OnClickListener {

	final FamilyFragment familyFragment;
	private final String userId;
	private final AlertDialog2 dialog;

	FamilyRemoveMemberListener(FamilyFragment familyFragment, String userId, AlertDialog2 dialog) {
		this.familyFragment = familyFragment;
		this.userId = userId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		AppManager.getInstance().getRequester().removeMember(userId);
		// The dialog closes right after the removal call, whatever its outcome.
		dialog.dismiss();
	}

}
