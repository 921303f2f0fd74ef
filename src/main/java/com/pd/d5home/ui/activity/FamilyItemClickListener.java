/*
 * Opens a detail screen for the tapped row of FamilyFragment's shared member list. The entry whose
 * user id is is_show_me opens MyCenterActivity. Any other entry opens FamilyMemberActivity with
 * its id, display name, head and status 0.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.fragment.FamilyFragment;

class FamilyItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyActivity activity;

	FamilyItemClickListener(FamilyActivity context) {
		this.activity = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// pos indexes the static list directly, so the adapter must list members in the same
		// order.
		FamilyMember member = FamilyFragment.familyMembers.get(pos);
		
		if(member.getUser_id().equals("is_show_me")){
			Intent intent = new Intent(activity, MyCenterActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(activity, FamilyMemberActivity.class);
			intent.putExtra("MSG_MEMBER_ID", member.getUser_id());
			String userNickName = member.getNickname();
			intent.putExtra("MSG_MEMBER_NAME",
					(userNickName.equals(member.getPhone())) ? userNickName.substring(userNickName.indexOf("-") + 1) : userNickName);
			intent.putExtra("MSG_MEMBER_HEAD", member.getUser_head());
			intent.putExtra("MSG_MEMBER_STATUS", 0);
			activity.startActivity(intent);
		}
	}
}
