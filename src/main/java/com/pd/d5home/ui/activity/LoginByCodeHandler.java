/*
 * Serves the SMS-code login screen and reacts to four message codes: 45 carries the login
 * response, 121 drives the once-per-second countdown on the get-code button, and 122 and 123
 * report an error as a string resource or as plain text. A successful login copies the server's
 * profile and version fields into HomeActivity's static fields and the local store, saves the
 * number with its country prefix, and moves to the home screen. Every exception becomes a debug
 * log line only.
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

class LoginByCodeHandler extends Handler {

	final LoginByCodeActivity activity;
	
	LoginByCodeHandler(LoginByCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 45: {
					JSONObject bodyObj = (JSONObject) msg.obj;
					// The loading indicator closes before the status is checked, so it goes away
					// on both success and failure.
					activity.dismissLoading();
					// Cleared first so only a "111" status marks the user as logged in.
					HomeActivity.loggedIn = false;
					if (bodyObj.getString("status").equals("111")) {
						AppUtils.showToastRes(activity, R.string.login_succ);
						HomeActivity.loggedIn = true;
						// Every field is read with getString or getInt, which throw when a key is
						// absent; one missing field then skips all later store writes and
						// navigation while loggedIn is already true.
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
						
						// An empty user id or author code leaves the value already stored in
						// place.
						if (!TextUtils.isEmpty(userId)) {
							AppManager.getInstance().getLocalStore().setUserId(userId);
						}
						
						if (!TextUtils.isEmpty(authorCode)) {
							AppManager.getInstance().getLocalStore().setAuthorCode(authorCode);
						}
						
						// The number is saved as "+" + country code + "-" + number, e.g.
						// "+86-13800000000" for code "86". AutoLoginRunnable later recognises this
						// form by its "-".
						AppManager.getInstance().getLocalStore().setPhone("+" + activity.currentCountry[1] + "-" + activity.phone);
						activity.navigateHome();
					} else {
						String errorMsg = ErrorMessages.getErrorMessage(activity, Integer.parseInt(bodyObj.getString("status")));
						AppUtils.showToast(activity, errorMsg);
						// Re-enabling the login button and clearing the tip let the user try
						// again.
						activity.loginCodeButton.setEnabled(true);
						activity.tipText.setText("");
					}
					break;
				}
					
				// 获取验证码的倒计时
				case 121:
					// Each tick shows the remaining seconds, keeps the button disabled, counts
					// down by one and posts the next tick a second later. Starting at 90, for
					// example, the label runs from 90s down to 1s, and the following tick
					// re-enables the button.
					if (activity.countdownSeconds > 0) {
						activity.getCodeButton.setText(activity.getString(R.string.login_get_code)+"("+activity.countdownSeconds+"s)");
						activity.getCodeButton.setEnabled(false);
						activity.countdownSeconds--;
						activity.handler.sendEmptyMessageDelayed(121, 1000L);
					} else {
						// At zero the counter goes back to 90, so the next request starts a full
						// countdown.
						activity.countdownSeconds = 90;
						activity.getCodeButton.setText(R.string.login_get_code);
						activity.getCodeButton.setEnabled(true);
					}
					break;
					
				// 以字符串资源提示错误
				case 122:
					// msg.obj holds a resource id, which is sent as a number and read back through
					// its string form.
					AppUtils.showToastRes(activity, Integer.parseInt(msg.obj.toString()));
					activity.tipText.setText("");
					activity.loginCodeButton.setEnabled(true);
					break;

				// 以文字提示错误
				case 123:
					// Here msg.obj is the error text itself.
					AppUtils.showToast(activity, (String) msg.obj);
					activity.tipText.setText("");
					activity.loginCodeButton.setEnabled(true);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			AppUtils.debugLog(e.toString());
		}
	}
}
