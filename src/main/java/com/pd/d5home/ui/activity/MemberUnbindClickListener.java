/*
 * Sends an unbind request for the member whose row is currently selected.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;

class MemberUnbindClickListener implements View.OnClickListener {

	final SelectMemberActivity activity;

	MemberUnbindClickListener(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selectedPosition comes from the item click listener. It must index into members, or get
		// throws.
		String userId = activity.members.get(activity.selectedPosition)
				.getUser_id();
		AppManager.getInstance().getRequester().unbindMember(userId);
	}
}
