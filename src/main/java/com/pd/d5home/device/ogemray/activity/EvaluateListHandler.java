/*
 * For message 110 a status of "111" means success and the data string goes to loadHistory; any
 * other status is parsed as an integer and shown as an error message. A missing key or non-numeric
 * status is printed and the message dropped.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class EvaluateListHandler extends Handler {

	final EvaluateListActivity activity;
	
	EvaluateListHandler(EvaluateListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject json = (JSONObject) msg.obj;
			switch (msg.what) {
			case 110:
				if (!json.getString("status").equals("111")) {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(json.getString("status"))));
				} else {
					String data = json.getString("data");
					activity.loadHistory(data);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
