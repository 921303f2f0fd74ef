package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the member page replies: info (14), rename (15) and say hi (40).
 */
class FamilyMemberHandler extends Handler {

	final FamilyMemberActivity activity;

	FamilyMemberHandler(FamilyMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is the JSONObject handed to onJsonResult, and msg.what is the request code.
		JSONObject json = (JSONObject) msg.obj;
		try {
			// A reply without "status" throws JSONException, which is only logged, so no toast
			// appears.
			String status = json.getString("status");
			switch (msg.what) {
			case 14:
				// "111" is the success status for all three replies.
				if (status.equals("111")) {
					activity.memberPhone = json.getString("phone");
					activity.phoneView.setText(activity.memberPhone);
				} else {
					// Any other status is read as a numeric error code and shown as its message.
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(status)));
				}
				break;
			case 15:
				if (status.equals("111")) {
					AppUtils.showToastRes(activity, R.string.action_succ);
					// pendingName was set by MemberRenameClickListener before the request, so the
					// page changes only once the server accepts the name.
					activity.nameView.setText(activity.pendingName);
					activity.setTitleText(activity.pendingName);
					// The home grid and the stored member list pick up the new name.
					AppManager.getInstance().getRequester().requestFamilyMembers();
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(status)));
				}
				break;
			case 40:
				if (status.equals("111")) {
					AppUtils.showToastRes(activity, R.string.send_succ);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(status)));
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
