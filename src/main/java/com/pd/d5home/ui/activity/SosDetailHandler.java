/*
 * Fills the SOS detail screen's video list from the server reply to code 36, then refreshes its
 * adapter.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

class SosDetailHandler extends Handler {

	final SosDetailActivity activity;

	SosDetailHandler(SosDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		JSONObject json = (JSONObject) msg.obj;
		switch (what) {
		case 36:
			try {
				if (json.getString("status").equals("111")) {
					String url = json.getString("video");
					// An empty video field keeps the current list. Otherwise the list is replaced
					// by the comma-separated entries, so "a.mp4,b.mp4" gives two rows.
					if (!TextUtils.isEmpty(url)) {
						activity.videoUrls.clear();
						String[] urls = url.split(",");
						for (int i = 0; i < urls.length; i++) {
							activity.videoUrls.add(urls[i]);
						}
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					// Only JSONException is caught, so a NumberFormatException from a non-numeric
					// status propagates from parseInt.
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
