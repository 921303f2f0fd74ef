/*
 * Handles the reply to a set-password request (code 12). Status "111" shows a success toast and
 * closes the screen; any other status shows the mapped error message.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class SetPassHandler extends Handler {
	final SetPassActivity activity;

	SetPassHandler(SetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The broad catch also takes a missing key or a non-numeric status from parseInt, logging
		// it instead of letting it propagate.
		try {
			int what = msg.what;

			JSONObject json = (JSONObject) msg.obj;

			switch (what) {
			case 12:
				if (json.getString("status").equals("111")) {
					AppUtils.showToast(activity, activity.getResources()
							.getString(R.string.set_pass_succ));
					activity.finish();
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(
							activity, Integer.parseInt(json.getString("status"))));
				}
				break;
			}
		} catch (Exception e) {
			AppUtils.debugLog(e.getMessage());
			e.printStackTrace();
		}
	}
}
