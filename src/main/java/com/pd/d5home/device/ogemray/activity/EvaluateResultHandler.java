/*
 * Handles result-screen replies: message 22 is the save reply, toasting success for status "111"
 * or the matching error message, then dismissing the loading view; message 109 shows a
 * send-success toast. Other codes are ignored and any exception printed.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class EvaluateResultHandler extends Handler {

	final EvaluateResultActivity activity;
	
	EvaluateResultHandler(EvaluateResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject json = (JSONObject) msg.obj;
			switch (msg.what) {
			case 22:
				if (json.getString("status").equals("111")) {
					AppUtils.showToastRes(activity, R.string.evaluate_save_succ);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(json.getString("status"))));
				}
				activity.dismissLoading();
				break;
			case 109:
				AppUtils.showToastRes(activity, R.string.dynamic_send_succ);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
