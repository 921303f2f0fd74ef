package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

class SelectMemberHandler extends Handler {

	final SelectMemberActivity activity;

	SelectMemberHandler(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;

		JSONObject json = (JSONObject) msg.obj;
		switch (what) {
		case 49:
			try {
				// On success the server message is shown, the family members requested again, and the
				// activity closed; an unparsable status escapes, since only JSONException is
				// caught.
				if (json.getString("status").equals("111")) {
					AppUtils.showToast(activity, json.getString("msg"));
					AppManager.getInstance().getRequester().requestFamilyMembers();
					activity.finish();
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(
							activity, Integer.parseInt(json.getString("status"))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
