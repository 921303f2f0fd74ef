package com.pd.d5home.ui.fragment;

import com.pd.d5home.plugin.net.UDPServer.UDPListener;
import com.pd.d5home.plugin.pdcz.Find;

import java.util.Calendar;

/**
 * Marks a device as UDP-online when a broadcast carries its MAC.
 */
class DeviceUdpFindListener implements UDPListener {

	final DeviceFragment deviceFragment;

	DeviceUdpFindListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void onReceive(Find find) {

		// 得到udp发过来的mac地址
		String mac = find.getHeaderL().getMac();
		if (deviceFragment.deviceList != null) {
			int size = deviceFragment.deviceList.size();

			// 从集合中去查找该mac是否存在
			for (int i = 0; i < size; i++) {
				// A matching MAC alone is not enough: the broadcast must also report isHasPwd.
				if (mac.equalsIgnoreCase(deviceFragment.deviceList.get(i).getDeviceMac()) && find.isHasPwd()) {
					deviceFragment.log.info("udp online mac:" + mac);
					// 每次收到数据,时间就会更新
					deviceFragment.deviceList.get(i).setFind(new com.pd.d5home.device.ogemray.bean.Find());
					deviceFragment.deviceList.get(i).getFind().setRuntime(find.getRuntime());
					deviceFragment.deviceList.get(i).getFind().setVersion(find.getVersion());
					deviceFragment.deviceList.get(i).setOnOff(find.isOnOff());
					deviceFragment.deviceList.get(i).setLocked(find.isBound());
					// This refresh time keeps the device out of the 8 second offline sweep in
					// DeviceHandler.
					deviceFragment.deviceList.get(i).setLastFreshTime(Calendar.getInstance().getTime());
					deviceFragment.deviceList.get(i).setIp(find.getIp());
					deviceFragment.deviceList.get(i).setUdpOnLine(true);
					// 刷新在线列表
					deviceFragment.handler.sendEmptyMessage(1000);
					break;
				}

			}

		}
	}
}
