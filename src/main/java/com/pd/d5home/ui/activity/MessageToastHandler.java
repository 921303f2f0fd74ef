/*
 * Shows toasts for a few message codes on any activity: code 104 carries the text itself, a Baidu
 * location success shows the address, and a failure shows the whole message's string form. Any
 * other code does nothing.
 */
package com.pd.d5home.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;

class MessageToastHandler extends Handler {
	final Activity activity;
	
	MessageToastHandler(Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			Toast.makeText(activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		// <---------百度定位----------
		case BaiduLocation.WHAT_LOCATION_OK:
			// obj must be a BDLocation here; otherwise the cast throws, since this handler has no
			// catch.
			BDLocation location = (BDLocation) msg.obj;
			Toast.makeText(activity.getApplicationContext(), location.getAddrStr(), Toast.LENGTH_LONG).show();
			break;
		case BaiduLocation.WHAT_LOCATION_FAILED:
			Toast.makeText(activity.getApplicationContext(), "error:" + msg.toString(), Toast.LENGTH_LONG).show();
			break;
		// ---------百度定位---------->

		}
	}
}
