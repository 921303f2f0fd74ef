package com.pd.d5home.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.activity.HomeActivity;

class MemberLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FamilyFragment fragment;
	
	MemberLongClickListener(FamilyFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// With only "me" shown, long-press does nothing.
		if (fragment.shownMembers.size() > 1) {
			final FamilyMember member = fragment.shownMembers.get(position);
			// userType 0 means the local user is the creator: it can unbind itself or delete
			// others. Non-creators can only quit through their own entry.
			if (HomeActivity.userType == 0) {
				// 长按删除成员，或者解除绑定
				if (member.getUser_id().equals("is_show_me")) {
					// 解除绑定
					fragment.showUnbindDialog();
				} else {
					// 删除成员
					fragment.showDeleteDialog(member.getUser_id());
				}
			} else if (member.getUser_id().equals("is_show_me")) {
				// 退出群组
				fragment.showQuitDialog();
			}
		}
		// Always consumes the long-press so no item click follows.
		return true;
	}

}
