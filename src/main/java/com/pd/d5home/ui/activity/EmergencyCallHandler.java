/*
 * Reports a code-18 JSON reply for EmergencyCallActivity. It shows a fixed success text when
 * status is 111 and the server's msg text otherwise.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;

import org.json.JSONObject;

class EmergencyCallHandler extends android.os.Handler {

	final EmergencyCallActivity activity;
	
	EmergencyCallHandler(EmergencyCallActivity context) {
		this.activity = context;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			int what = msg.what;
			JSONObject jsonObject = (JSONObject) msg.obj;

			switch (what) {
			case 18:
				// status is read with getString, so a reply whose status is the number 111 still
				// matches through JSONObject's string conversion.
				String status = jsonObject.getString("status");
				if (status.equals("111")) {
					AppUtils.showToastRes(activity,
							R.string.realtime_loaction_send_succ);
				} else {
					String info = jsonObject.getString("msg");
					AppUtils.showToast(activity, info);
				}
				
				// This is skipped when getString throws, so the loading layout stays visible on a
				// malformed reply.
				activity.loadingLayout.setVisibility(View.INVISIBLE);
				break;
			}
		} catch (Exception e) {
			AppUtils.debugLog(e.getMessage());
			e.printStackTrace();
		}
	}
};
