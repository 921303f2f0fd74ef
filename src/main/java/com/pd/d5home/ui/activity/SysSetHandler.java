/*
 * Applies server replies to three on/off switches on the settings screen: message 52 toggles track
 * recording, 53 toggles app use and 10 toggles callback. On status "111" the matching flag on the
 * activity is flipped, written to the local store and shown in the switch image. Any other status
 * becomes an error toast. The loading indicator is dismissed in both branches.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class SysSetHandler extends Handler
{
	final SysSetActivity activity;

	SysSetHandler(SysSetActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			int what = msg.what;
			JSONObject returnJObject = (JSONObject) msg.obj;
			switch (what)
			{
				case 52:
					if (returnJObject.getString("status").equals("111"))
					{
						// The flag is flipped rather than read from the reply, so each reply must
						// match exactly one request made from the flag's current value. The switch
						// image only changes once the server has accepted the change.
						activity.trackEnabled = !activity.trackEnabled;
						AppManager.getInstance().getLocalStore()
								.setTrackRecord(activity.trackEnabled ? "1" : "0");
						// Track recording is stored twice, as a "1"/"0" string and as a boolean,
						// and the two must stay in step.
						AppManager.getInstance().getLocalStore()
								.setTrackStatus(activity.trackEnabled ? true : false);
						activity.trackSwitch
								.setImageResource(activity.trackEnabled ? R.drawable.button_on
										: R.drawable.button_off);
						AppUtils.showToastRes(activity, R.string.action_succ);
					}
					else
					{
						AppUtils.showToast(activity, ErrorMessages
								.getErrorMessage(activity, Integer
										.parseInt(returnJObject
												.getString("status"))));
					}
					activity.dismissLoading();
					break;
				case 53:
					if (returnJObject.getString("status").equals("111"))
					{
						activity.useEnabled = !activity.useEnabled;
						AppManager.getInstance().getLocalStore()
								.setAppUse(activity.useEnabled ? "1" : "0");
						// Like tracking, app use is kept both as a string and as the online
						// boolean.
						AppManager.getInstance().getLocalStore().setOnlineStatus(activity.useEnabled);
						activity.useSwitch
								.setImageResource(activity.useEnabled ? R.drawable.button_on
										: R.drawable.button_off);
						AppUtils.showToastRes(activity, R.string.action_succ);
					}
					else
					{
						AppUtils.showToast(activity, ErrorMessages
								.getErrorMessage(activity, Integer
										.parseInt(returnJObject
												.getString("status"))));
					}
					activity.dismissLoading();
					break;
				case 10:
					if (returnJObject.getString("status").equals("111"))
					{
						activity.callEnabled = !activity.callEnabled;
						AppManager.getInstance().getLocalStore()
								.setCallBack(activity.callEnabled ? "1" : "0");
						activity.callSwitch.setImageResource(activity.callEnabled
										? R.drawable.button_on
										: R.drawable.button_off);
						AppUtils.showToastRes(activity, R.string.action_succ);
					}
					else
					{
						AppUtils.showToast(activity, ErrorMessages
								.getErrorMessage(activity, Integer
										.parseInt(returnJObject
												.getString("status"))));
					}
					activity.dismissLoading();
					break;
			}
		}
		catch (Exception ex)
		{
			AppUtils.debugLog(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
