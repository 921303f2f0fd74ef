/*
 * Applies each UDP find broadcast to the matching device in the fragment's list. It stores the
 * runtime, version, on/off and lock states, IP and refresh time, marks the device UDP-online and
 * requests a redraw.
 */
package com.pd.d5home.ui.fragment;

import com.pd.d5home.plugin.net.UDPServer.UDPListener;
import com.pd.d5home.plugin.pdcz.Find;

import java.util.Calendar;

class DeviceUdpFindListener implements UDPListener {

	final DeviceFragment deviceFragment;

	DeviceUdpFindListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void onReceive(Find find) {

		// 得到udp发过来的mac地址
		String mac = find.getHeaderL().getMac();
		if (deviceFragment.list != null) {
			int size = deviceFragment.list.size();

			// 从集合中去查找该mac是否存在
			for (int i = 0; i < size; i++) {
				// A broadcast whose find reports no password is ignored even when its MAC matches;
				// the MAC check ignores case.
				if (mac.equalsIgnoreCase(deviceFragment.list.get(i).getDeviceMac()) && find.isHasPwd()) {
					deviceFragment.logger.info("udp online mac:" + mac);
					// 每次收到数据,时间就会更新
					deviceFragment.list.get(i).setFind(new com.pd.d5home.device.ogemray.bean.Find());
					deviceFragment.list.get(i).getFind().setRuntime(find.getRuntime());
					deviceFragment.list.get(i).setTotal_runtime(String.valueOf(find.getRuntime()));
					deviceFragment.list.get(i).getFind().setVersion(find.getVersion());
					deviceFragment.list.get(i).setOnOff(find.isOnOff());
					deviceFragment.list.get(i).setLocked(find.isBound());
					// Keeps the device out of DeviceHandler's offline sweep for the next 8
					// seconds.
					deviceFragment.list.get(i).setLastFreshTime(Calendar.getInstance().getTime());
					deviceFragment.list.get(i).setIp(find.getIp());
					deviceFragment.list.get(i).setUdpOnLine(true);
					// 刷新在线列表
					deviceFragment.handler.sendEmptyMessage(1000);
					// Only the first matching device is updated.
					break;
				}

			}

		}
	}
}
