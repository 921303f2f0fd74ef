/*
 * Decides at startup how a stored or device phone number leads into the app, using the
 * LoadingActivity's savedPhone, currentCountry and languageCode fields. Offline, it can only open
 * HomeActivity, and only for a stored number that passes the current country's pattern. Online, it
 * sends a login request or falls back to LoginByCodeActivity.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.device.network.NetworkUtils;

class AutoLoginRunnable implements Runnable {
	
	final LoadingActivity activity;
	
	AutoLoginRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The number is kept on the activity so that a later login result can rebuild the full
			// prefixed number from it.
			activity.savedPhone = AppManager.getInstance().getLocalStore().getPhone();
			// Offline, HomeActivity opens only when the part of the stored number after the first
			// "-" matches currentCountry[4]; a number without "-" is checked whole, since
			// indexOf gives -1.
			if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				if (!TextUtils.isEmpty(activity.savedPhone) && activity.savedPhone.substring(activity.savedPhone.indexOf("-") + 1).matches(activity.currentCountry[4])) {
					Intent intent = new Intent(activity, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				} else {
					AppUtils.showToastRes(activity.getApplicationContext(), R.string.no_network_first_login);
				}
			} else {
				// A number that contains "-" is taken as already carrying its country prefix, so
				// it is sent unchanged with empty second and third arguments.
				if (!TextUtils.isEmpty(activity.savedPhone) && activity.savedPhone.contains("-")) {
					// 已保存带区号的号码，直接登录
					AppManager.getInstance().getRequester().login(activity.savedPhone, "", "", activity.languageCode);
				} else {
					// The device's own number is tried only when nothing is stored.
					if (TextUtils.isEmpty(activity.savedPhone)) {
						activity.savedPhone = AppUtils.getPhoneNumber();
					}

					if (!TextUtils.isEmpty(activity.savedPhone) && activity.savedPhone.matches(activity.currentCountry[4])) {
						// A bare number is prefixed as "+" + currentCountry[1] + "-" +
						// number, e.g. 13800000000 becomes "+86-13800000000" when that element is
						// "86".
						AppManager.getInstance().getRequester().login("+" + activity.currentCountry[1] + "-" + activity.savedPhone, "", "", activity.languageCode);
					} else {
						// With no usable number, the user has to log in with an SMS code.
						Intent loginIntent = new Intent(activity, LoginByCodeActivity.class);
						activity.startActivity(loginIntent);
						activity.finish();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as currentCountry having fewer than five elements or an invalid
			// pattern, is only printed, and the screen stays as it is.
			e.printStackTrace();
		}
	}
}
