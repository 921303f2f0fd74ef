/*
 * Reacts to the login response (code 45) on the password login screen and ignores every other
 * code. On status "111" it marks the user logged in, copies the avatar, user type and app-version
 * fields into HomeActivity's static fields, writes the callback, trace and trajectory flags plus
 * user id and author code into the local store, saves the prefixed number and goes to the home
 * screen. Any other status shows its error text and lets the user retry.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class LoginByPwdHandler extends Handler {
	
	final LoginByPwdActivity activity;
	
	LoginByPwdHandler(LoginByPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 45: {
					JSONObject bodyObj = (JSONObject) msg.obj;
					// Loading closes before the status is examined, so it disappears on both
					// outcomes.
					activity.dismissLoading();
					// Cleared first so only a "111" status marks the user as logged in.
					HomeActivity.loggedIn = false;
					if (bodyObj.getString("status").equals("111")) {
						AppUtils.showToastRes(activity, R.string.login_succ);
						HomeActivity.loggedIn = true;
						// A key missing from the response throws here, and the final catch only
						// logs it, so later writes and navigation are skipped while loggedIn stays
						// true.
						HomeActivity.userHead = bodyObj.getString("user_head");
						String userId = bodyObj.getString("user_id");
						String isCallback = bodyObj.getString("is_callback");
						String isTrace = bodyObj.getString("is_trace");
						String isTrajectory = bodyObj.getString("is_trajectory");
						String authorCode = bodyObj.getString("author_code");
						HomeActivity.userType = bodyObj.getInt("type");
						HomeActivity.newVersion = bodyObj.getString("version_num");
						HomeActivity.downloadUrl = bodyObj.getString("version_url");
						HomeActivity.updateContent = bodyObj.getString("version_content");
						HomeActivity.forceUpdateFlag = bodyObj.getString("force_upgrade");
						AppManager.getInstance().getLocalStore().setCallBack(isCallback);
						AppManager.getInstance().getLocalStore().setAppUse(isTrace);
						AppManager.getInstance().getLocalStore().setTrackRecord(isTrajectory);
						// Trace and trajectory count as enabled exactly when the server sent "1",
						// as the settings screen reads them.
						AppManager.getInstance().getLocalStore().setOnlineStatus("1".equals(isTrace));
						AppManager.getInstance().getLocalStore().setTrackStatus("1".equals(isTrajectory));
						
						// An empty user id or author code leaves the stored value unchanged.
						if (!TextUtils.isEmpty(userId)) {
							AppManager.getInstance().getLocalStore().setUserId(userId);
						}
						if (!TextUtils.isEmpty(authorCode)) {
							AppManager.getInstance().getLocalStore().setAuthorCode(authorCode);
						}
						// The number is saved as "+" + currentCountry[1] + "-" + the typed phone,
						// e.g. "+86-13800000000" for code "86".
						AppManager.getInstance().getLocalStore().setPhone("+" + activity.currentCountry[1] + "-" + activity.phone);
						
						activity.navigateHome();
					} else {
						// A status that is not numeric throws NumberFormatException, so neither
						// the toast nor the re-enabled button follows.
						String errorMsg = ErrorMessages.getErrorMessage(activity, Integer.parseInt(bodyObj.getString("status")));
						AppUtils.showToast(activity, errorMsg);
						activity.loginPwdButton.setEnabled(true);
						activity.tipText.setText("");
					}
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			AppUtils.debugLog(e.toString());
		}
	}
}
