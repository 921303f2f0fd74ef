/*
 * Receives Baidu location results for HomeActivity and only logs them: the address and coordinates
 * on success, or an error line on failure. Any other message code is ignored.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;

class HomeLocationHandler extends Handler {
	
	final HomeActivity activity;
	
	HomeLocationHandler(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 定位成功
		case BaiduLocation.WHAT_LOCATION_OK:
			// On success the message object must be a BDLocation, because nothing here catches a
			// failed cast.
			BDLocation location = (BDLocation) msg.obj;
			location.getAddrStr();
			activity.logger.info("address=" + location.getAddrStr() + "," + location.getLatitude() + "|" + location.getLongitude());
			break;
		
		// 定位失败
		case BaiduLocation.WHAT_LOCATION_FAILED:
			activity.logger.error("BaiduLocation.WHAT_LOCATION_FAILED");
			break;
		}
	}
}
