/*
 * Sends an owner-transfer request for a member picked from FamilyFragment's shared list, then
 * closes the dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.fragment.FamilyFragment;
import com.pd.d5home.ui.widget.AlertDialog2;

class FamilySetOwnerClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	private final AlertDialog2 dialog;

	FamilySetOwnerClickListener(FamilyActivity context,
			AlertDialog2 alertDialog2) {
		this.activity = context;
		this.dialog = alertDialog2;
	}

	@Override
	public void onClick(View view) {		
		String newOwnerId = "";
		
		// the last member of type 0 wins
		for (FamilyMember userStatus : FamilyFragment.familyMembers) {

			if (userStatus.getType() == 0) {
				newOwnerId = userStatus.getUser_id();
			}
		}
		
		// newOwnerId stays empty when no member has type 0, and that empty id is still sent.
		AppManager.getInstance().getRequester().transferOwner(newOwnerId);
		dialog.dismiss();
		
	}
}
