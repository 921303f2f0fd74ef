package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.pd.d5home.common.FileManager;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.util.DateUtils;

/**
 * Appends SOS location records to a file in the recording directory.
 */
class RecorderLocationHandler extends Handler {
	final RecorderActivity activity;

	RecorderLocationHandler(RecorderActivity recorderActivity) {
		activity = recorderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaiduLocation.WHAT_LOCATION_OK:
			BDLocation location = (BDLocation) msg.obj;

			StringBuffer locationInfo = new StringBuffer();
			// Fields are separated by "##~##": address, longitude,latitude, remote user, start
			// time, "0", then "1".
			locationInfo.append(location.getAddrStr()).append("##~##");
			locationInfo.append(location.getLongitude()).append(",");
			locationInfo.append(location.getLatitude()).append("##~##");
			locationInfo.append(activity.remoteUser).append("##~##");
			locationInfo.append(DateUtils.formatDate(activity.startDate, "yyyyMMddHHmmss"))
					.append("##~##");
			locationInfo.append("0").append("##~##");

			activity.log.debug("SOS Location:" + locationInfo.toString());
			// The trailing "1" is added after logging, so the debug line lacks it.
			locationInfo.append("1");
			FileManager.writeToSDCard(
					activity.recordDirectory,
					"URGENTLOCATIONINFO.txt",
					locationInfo.toString(), true);
			break;
		case BaiduLocation.WHAT_LOCATION_FAILED:
			String errorMessage = (String) msg.obj;
			activity.log.debug(errorMessage);
			break;
		}

	}

}
