package com.pd.d5home.ui.fragment;

import com.pd.d5home.plugin.net.TCPClient.TCPListener;
import com.pd.d5home.plugin.net.TCPClient.TCPListener.ACTION;
import com.pd.d5home.plugin.pdcz.ErrorCode;
import com.pd.d5home.plugin.pdcz.Find;
import com.pd.d5home.plugin.util.DataHelper;

import java.util.Calendar;

/**
 * Handles replies to a TCP find request and marks the matching device as TCP-online in the
 * fragment's list.
 */
class DeviceTcpFindListener implements TCPListener {

	final DeviceFragment deviceFragment;

	DeviceTcpFindListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void onReceive(ACTION action, byte[] value) {

		if (action == ACTION.recv_suc) {
			// A reply of at most 100 bytes is an error reply, and its error code is read as 4
			// unsigned bytes starting at offset 96.
			if (value.length <= 100) {
				int error = DataHelper.unsigned4BytesToInt(value, 96);

				deviceFragment.log.error("tcp find device error:" + ErrorCode.getErrorMsg(error));
			} else {

				// The find payload starts 40 bytes into the reply.
				Find find = new Find(value, 40, null);
				String mac = find.getHeaderL().getMac();
				if (deviceFragment.deviceList != null) {
					int size = deviceFragment.deviceList.size();
					// 从集合中去查找该mac是否存在
					for (int i = 0; i < size; i++) {
						// MACs are compared ignoring case, and only the first matching entry is
						// updated before the loop breaks.
						if (mac.equalsIgnoreCase(deviceFragment.deviceList.get(i).getDeviceMac())) {
							deviceFragment.log.info("tcp online mac:" + mac);
							// 每次收到数据,时间就会更新
							deviceFragment.deviceList.get(i).setFind(new com.pd.d5home.device.ogemray.bean.Find());
							deviceFragment.deviceList.get(i).getFind().setRuntime(find.getRuntime());
							deviceFragment.deviceList.get(i).getFind().setVersion(find.getVersion());
							deviceFragment.deviceList.get(i).setOnOff(find.isOnOff());
							deviceFragment.deviceList.get(i).setLocked(find.isBound());
							// The last-refresh time is what the 2000 check in DeviceHandler
							// compares against its 8 second timeout.
							deviceFragment.deviceList.get(i).setLastFreshTime(Calendar.getInstance().getTime());
							deviceFragment.deviceList.get(i).setIp(find.getIp());
							deviceFragment.deviceList.get(i).setTcpOnLine(true);
							// 刷新在线列表
							deviceFragment.handler.sendEmptyMessage(1000);
							break;
						}

					}

				}
			}
		} else if (action == ACTION.connect_err || action == ACTION.send_err || action == ACTION.recv_err
				|| action == ACTION.recv_timeout || action == ACTION.connect_timeout) {
			deviceFragment.log.error("action=" + action);
		} else {
			deviceFragment.log.info("action=" + action);
		}

	}
}
