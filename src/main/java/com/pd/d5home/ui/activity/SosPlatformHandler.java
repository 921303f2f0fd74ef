package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class SosPlatformHandler extends Handler {
	final SOSActivity activity;

	SosPlatformHandler(SOSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			int what = msg.what;
			JSONObject json = (JSONObject) msg.obj;

			switch (what) {
			case 33:
				// On success the platform value is kept and shown in full-width
				// brackets. A non-numeric status throws, and the exception is caught below.
				if (json.getString("status").equals("111")) {
					activity.platform = json.getString("platform");
					activity.platformView.setText("（" + activity.platform+"）");
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity,
							Integer.parseInt(json.getString("status"))));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
