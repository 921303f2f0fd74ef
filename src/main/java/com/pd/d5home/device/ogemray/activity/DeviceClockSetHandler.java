/*
 * Passes each message on this handler's thread to the clock-setting screen's handleMessage,
 * printing and dropping any JSONException.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class DeviceClockSetHandler extends Handler {

	final DeviceClockSetActivity activity;
	
	DeviceClockSetHandler(DeviceClockSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			activity.handleMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
