/*
 * Handles JSON replies for CallbackActivity on the handler's thread. For code 17 it shows the
 * reply's msg text, hides the loading layout and finishes the activity.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.common.AppUtils;

import org.json.JSONObject;

class CallbackHandler extends android.os.Handler {

	final CallbackActivity activity;
	
	CallbackHandler(CallbackActivity context) {
		this.activity = context;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			int what = msg.what;
			JSONObject jsonObject = (JSONObject) msg.obj;

			switch (what) {
			case 17:
				String info = jsonObject.getString("msg");
				AppUtils.showToast(activity, info);
				activity.loadingLayout.setVisibility(View.INVISIBLE);

				activity.finish();
				break;
			}
		} catch (Exception e) {
			// Any failure is logged and the activity stays open, such as a missing msg key or an
			// obj that is not a JSONObject.
			AppUtils.debugLog(e.getMessage());
			e.printStackTrace();
		}
	}
};
