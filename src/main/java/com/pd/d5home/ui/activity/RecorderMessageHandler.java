package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.common.AppUtils;

import org.json.JSONObject;

/**
 * Handles server replies for the recorder by message code, and acts on code 37 only.
 */
class RecorderMessageHandler extends Handler {
	final RecorderActivity activity;

	RecorderMessageHandler(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		switch (msg.what) {
		case 37:
			try {
				// Status "111" only logs the reply. Any other status shows the server message with
				// the status in brackets, e.g. msg "x" with status "2" shows "x(2)". Any
				// exception, including a missing key, is dropped without a message.
				if (json.getString("status").equals("111")) {
					RecorderActivity.log.debug(json.toString());
				} else {
					AppUtils.showToast(activity, json.getString("msg")
							+ "(" + json.getString("status") + ")");
				}
			} catch (Exception e) {
			}
			break;
		}
	}
}
