/*
 * Runs the device list's periodic work on the handler's thread: it redraws the list, marks devices
 * offline when they stop reporting, and polls for online devices. Once started, messages 2000 and
 * 3000 each re-post themselves every 5 seconds.
 */
package com.pd.d5home.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.Date;

class DeviceHandler extends Handler {

	final DeviceFragment deviceFragment;

	DeviceHandler(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Redraw request, also sent by the TCP and UDP find listeners after each device update.
		case 1000:
			deviceFragment.adapter.notifyDataSetChanged();
			break;
		case 2000:
			deviceFragment.logger.info("checkOffline");
			long nowTime = Calendar.getInstance().getTime().getTime();
			boolean isNeedRefresh = false;
			int size = deviceFragment.list.size();
			for (int i = 0; i < size; i++) {
				Date lastTime = deviceFragment.list.get(i).getLastFreshTime();
				// A device that was never refreshed counts as last seen at epoch 0, so it is
				// always marked offline.
				long lastTimeMills = lastTime == null ? 0 : lastTime.getTime();
				// More than 8 seconds of silence means offline, e.g. last seen 9000 ms ago gives
				// 9000 > 8000.
				if (nowTime - (lastTimeMills) > 8000) {

					deviceFragment.list.get(i).setTcpOnLine(false);
					deviceFragment.list.get(i).setUdpOnLine(false);
					isNeedRefresh = true;
				}
			}

			if (isNeedRefresh) {
				// Redraws only when at least one device changed state.
				deviceFragment.handler.sendEmptyMessage(1000);
			}
			deviceFragment.handler.sendEmptyMessageDelayed(2000, 5000);
			break;

		case 3000:

			deviceFragment.checkOnlineDevices();

			deviceFragment.handler.sendEmptyMessageDelayed(3000, 5000);
			// 每5秒发一次
			break;

		}
	}
}
