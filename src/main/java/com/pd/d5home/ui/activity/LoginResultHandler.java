/*
 * Handles the automatic login response (code 45) started from the loading screen. Success stores
 * the same profile, version and setting fields into HomeActivity and the local store as the manual
 * login screens do, while failure shows the error for the status. In both cases the push id is
 * updated, HomeActivity opens and the loading screen finishes. An exception thrown before
 * navigation, such as a missing key, is printed and leaves the loading screen open.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class LoginResultHandler extends Handler {

	final LoadingActivity activity;
	
	LoginResultHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		try {
			int action = msg.what;
			// The body is cast before the switch, so a non-null obj that is not a JSONObject
			// throws and is printed, whatever its code.
			JSONObject bodyObj = (JSONObject) msg.obj;

			switch (action) {

			// 登录结果
			case 45:
				// Cleared first so a failed login leaves loggedIn false; it is set true only
				// after status "111".
				HomeActivity.loggedIn = false;
				if (bodyObj.getString("status").equals("111")) {
					AppUtils.showToastRes(activity, R.string.login_succ);
					HomeActivity.loggedIn = true;
					HomeActivity.userHead = bodyObj.getString("user_head");
					String userId = bodyObj.getString("user_id");
					String isCallback = bodyObj.getString("is_callback");
					String isTrace = bodyObj.getString("is_trace");
					String isTrajectory = bodyObj.getString("is_trajectory");
					String authorCode = bodyObj.getString("author_code");
					// getInt accepts a number or a numeric string; a missing key throws and skips
					// everything after it, including the navigation.
					HomeActivity.userType = bodyObj.getInt("type");
					HomeActivity.newVersion = bodyObj.getString("version_num");
					HomeActivity.downloadUrl = bodyObj.getString("version_url");

					HomeActivity.forceUpdateFlag = bodyObj.getString("force_upgrade");
					HomeActivity.updateContent = bodyObj.getString("version_content");

					AppManager.getInstance().getLocalStore().setCallBack(isCallback);
					AppManager.getInstance().getLocalStore().setAppUse(isTrace);
					AppManager.getInstance().getLocalStore().setTrackRecord(isTrajectory);
					AppManager.getInstance().getLocalStore().setOnlineStatus("1".equals(isTrace));
					AppManager.getInstance().getLocalStore().setTrackStatus("1".equals(isTrajectory));
					// An empty user id or author code keeps the earlier stored value.
					if (!TextUtils.isEmpty(userId)) {
						AppManager.getInstance().getLocalStore().setUserId(userId);
					}
					if (!TextUtils.isEmpty(authorCode)) {
						AppManager.getInstance().getLocalStore().setAuthorCode(authorCode);
					}
					// 号码未带区号时补上区号
					AppManager.getInstance().getLocalStore().setPhone(activity.savedPhone.contains("-") ? activity.savedPhone : "+" + activity.currentCountry[1] + "-" + activity.savedPhone);
					// The push id is sent here and again after the branch, so a successful
					// login sends it twice.
					AppManager.getInstance().getRequester().updatePushId();
				} else {
					// A status that is not numeric throws before the navigation, so the loading
					// screen stays open.
					String errorMsg = ErrorMessages.getErrorMessage(activity, Integer.parseInt(bodyObj.getString("status")));
					AppUtils.showToast(activity, errorMsg);
				}
				
				// This is reached on both outcomes, so a failed auto-login still lands on the home
				// screen with loggedIn false.
				AppManager.getInstance().getRequester().updatePushId();
				Intent intent = new Intent(activity, HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity forward and closes the activities
				// above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
