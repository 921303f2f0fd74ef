/*
 * Routes a tap on the family member strip. The fourth cell opens member management, and the
 * current user's own cell opens the personal center. Any other member opens a detail screen with
 * the member's id, trimmed nickname, avatar path and status 0.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.activity.FamilyActivity;
import com.pd.d5home.ui.activity.FamilyMemberActivity;
import com.pd.d5home.ui.activity.MyCenterActivity;

class FamilyMemberItemClickListener implements AdapterView.OnItemClickListener {

	final FamilyFragment familyFragment;

	FamilyMemberItemClickListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		FamilyMember item = familyFragment.shownMembers.get(position);
		// Index 3 is the "more" cell, matching the layout FamilyMemberListAdapter inflates at that
		// position.
		if (position == 3) {
			// 跳转到更多界面,成员管理
			familyFragment.getActivity().startActivity(new Intent(familyFragment.getActivity(), FamilyActivity.class));
		} else {
			
			// The marker id "is_show_me" identifies the current user's own entry.
			if(item.getUser_id().equals("is_show_me")){
				familyFragment.getActivity().startActivity(new Intent(familyFragment.getActivity(), MyCenterActivity.class));
			}else{
				Intent intent = new Intent(familyFragment.getActivity(), FamilyMemberActivity.class);
				intent.putExtra("MSG_MEMBER_ID", item.getUser_id());
				String nickname = item.getNickname();
				// Only names containing both "+" and "-" are cut to the text after the first "-",
				// e.g. "x+y-Ann" becomes "Ann".
				if (nickname.contains("+") && nickname.contains("-")) {
					nickname = nickname.substring(nickname.indexOf("-") + 1);
				}
				intent.putExtra("MSG_MEMBER_NAME", nickname);
				intent.putExtra("MSG_MEMBER_HEAD", item.getUser_head());
				intent.putExtra("MSG_MEMBER_STATUS", 0);
				familyFragment.getActivity().startActivity(intent);
			}
			
		}

	}

}
