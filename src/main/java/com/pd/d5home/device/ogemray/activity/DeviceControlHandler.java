/*
 * Passes each message on this handler's thread to the control screen's handleResult, printing and
 * dropping any JSONException.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class DeviceControlHandler extends Handler{
	final DeviceControlActivity activity;
	
	DeviceControlHandler(DeviceControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			activity.handleResult(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
