/*
 * Transfers family ownership to a type 0 member from FamilyFragment's static familyMembers list,
 * then closes the dialog.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.widget.AlertDialog2;

class FamilyOwnerIdClickListener implements View.OnClickListener {

	final FamilyFragment familyFragment;
	private final AlertDialog2 dialog;

	FamilyOwnerIdClickListener(FamilyFragment familyFragment, AlertDialog2 dialog) {
		this.familyFragment = familyFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String userId = "";
		// Scans the whole list, so when several members have type 0 the last one wins.
		for (FamilyMember familyMember : FamilyFragment.familyMembers) {
			if (familyMember.getType() == 0) {
				userId = familyMember.getUser_id();
			}
		}
		AppManager.getInstance().getRequester().transferOwner(userId);
		dialog.dismiss();
	}

}
