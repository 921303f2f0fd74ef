package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;

import org.json.JSONObject;

/**
 * Handles replies to the realtime location request.
 */
class RealtimeLocationHandler extends Handler {

	final RealtimeLocationActivity activity;

	RealtimeLocationHandler(RealtimeLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		try {
			int what = msg.what;
			JSONObject result = (JSONObject) msg.obj;
			switch (what) {

			case 19:
				// On success the screen closes; on failure the server's "msg" text is shown and
				// the screen stays open.
				if (result.getString("status").equals("111")) {
					AppUtils.showToastRes(activity,
							R.string.realtime_succ_tip);
					activity.loadingLayout.setVisibility(View.INVISIBLE);
					activity.finish();
				} else {
					AppUtils.showToast(activity, result.getString("msg"));

					activity.loadingLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case 14:
				// For what 14 a non-success status does nothing.
				if (!result.getString("status").equals("111")) {
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			AppUtils.debugLog(ex.getMessage());
			ex.printStackTrace();
		}

	}
}
