package com.pd.d5home.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.widget.ModifyNameDialog;

/**
 * Sends the member's new name (15); the page shows it when the reply succeeds.
 */
class MemberRenameClickListener implements View.OnClickListener {

	final FamilyMemberActivity activity;
	private final ModifyNameDialog dialog;

	MemberRenameClickListener(FamilyMemberActivity activity, ModifyNameDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a name of only spaces is refused and the dialog stays open.
		String name = dialog.getName().trim();
		if (TextUtils.isEmpty(name)) {
			AppUtils.showToastRes(activity, R.string.input_null);
			return;
		}
		// Stored before the request so the 15 reply can show it.
		activity.pendingName = name;
		AppManager.getInstance().getRequester().updateMemberNickname(name, activity.memberId);
		// Closed as soon as the request is sent, before the reply.
		dialog.dismiss();
	}
}
