/*
 * Forwards every message this handler receives to DeviceClockListActivity.handleMessage, printing
 * and otherwise swallowing any JSONException so a bad payload does not escape the handler.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class ClockListHandler extends Handler {

    final DeviceClockListActivity activity;

    ClockListHandler(DeviceClockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            this.activity.handleMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
