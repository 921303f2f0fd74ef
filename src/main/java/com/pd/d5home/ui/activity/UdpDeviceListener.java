/*
 * Collects devices announced over UDP for the add-device screen. Each report is moved to the UI
 * thread, and devices that are bound or have a password are dropped. A device already listed
 * replaces its equal entry; a new one is appended to both foundDevices and pendingDevices. Message
 * 1000 then asks the screen to refresh.
 */
package com.pd.d5home.ui.activity;

import com.pd.d5home.plugin.net.UDPServer;
import com.pd.d5home.plugin.pdcz.Find;

class UdpDeviceListener implements UDPServer.UDPListener {
	
	final AddDeviceActivity activity;
	
	UdpDeviceListener(AddDeviceActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(final Find device) {
		// The lists behind the adapter change on the UI thread only.
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				onFound(device);
			}
		});
	}

	private void onFound(Find device) {
		// 过滤掉已经被绑定或设有密码的设备
		if (device.isBound() || device.isHasPwd()) {
			return;
		}
		
		// 更新已经存在的设备的状态信息
		boolean updated = false;
		// Every equal entry is replaced, not just the first one, and the list order is kept.
		for (int i = 0, l = activity.foundDevices.size(); i < l; i ++) {
			if (activity.foundDevices.get(i).equals(device)) {
				activity.foundDevices.set(i, device);
				updated = true;
			}
		}

		// 如果未找到已经存在的设备，则在设备列表中增加新设备，并保存起来
		if (!updated) {
			activity.foundDevices.add(device);
			activity.pendingDevices.add(device);
		}
		
		// An accepted device was either replaced or added by this point, so the list is non-empty
		// and the refresh is sent for each accepted report.
		if (activity.foundDevices.size() > 0) {
			activity.uiHandler.sendEmptyMessage(1000);
		}
	}
}
