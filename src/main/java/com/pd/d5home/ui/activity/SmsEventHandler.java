/*
 * Receives SMS SDK callbacks for the code-login screen. A verified code starts a login with the
 * country-prefixed number, and a sent code posts a tip as message 122. A failure posts either a
 * resource id computed from the SDK's status (122) or the raw error text (123) to the screen's
 * handler.
 */
package com.pd.d5home.ui.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import org.json.JSONObject;

class SmsEventHandler extends EventHandler {
	
	final LoginByCodeActivity activity;	

	SmsEventHandler(LoginByCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				AppManager.getInstance().getRequester().login("+" + activity.currentCountry[1] + "-" + activity.phone, "", "", activity.language); // 验证成功
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				activity.handler.obtainMessage(122, R.string.login_code_tip).sendToTarget();
			}
		} else {
			((Throwable) data).printStackTrace();
			try {
				// On failure, data is a Throwable whose message is parsed as JSON; a message that
				// is null, is not JSON or lacks status lands in the catch and is shown as text.
				int status = new JSONObject(((Throwable) data).getMessage().toString()).getInt("status");
				// 按状态码取对应的提示字符串资源
				activity.handler.obtainMessage(122, status + 2131361793 - 511).sendToTarget();
			} catch (Exception e) {
				activity.handler.obtainMessage(123, ((Throwable) data).getMessage()).sendToTarget();
			}
		}
	}
}
