/*
 * Handles replies to TCP find requests. A short reply carries an error code, which is logged; a
 * full reply is parsed and copied onto the matching device in the fragment's list, which marks it
 * TCP-online and triggers a redraw. Connection and transfer failures are logged as errors, and
 * other actions as info.
 */
package com.pd.d5home.ui.fragment;

import com.pd.d5home.plugin.net.TCPClient.TCPListener;
import com.pd.d5home.plugin.net.TCPClient.TCPListener.ACTION;
import com.pd.d5home.plugin.pdcz.ErrorCode;
import com.pd.d5home.plugin.pdcz.Find;
import com.pd.d5home.plugin.util.DataHelper;

import java.util.Calendar;

class DeviceTcpFindListener implements TCPListener {

	final DeviceFragment deviceFragment;

	DeviceTcpFindListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void onReceive(ACTION action, byte[] value) {

		if (action == ACTION.recv_suc) {
			// Replies of 100 bytes or fewer are treated as error replies, with the code read as an
			// int at offset 96.
			if (value.length <= 100) {
				int error = DataHelper.byteToInt(value, 96);

				deviceFragment.logger.error("tcp find device error:" + ErrorCode.getErrorMsg(error));
			} else {

				// Longer replies are parsed as a find record starting at offset 40.
				Find find = new Find(value, 40, null);
				String mac = find.getHeaderL().getMac();
				if (deviceFragment.list != null) {
					int size = deviceFragment.list.size();
					// 从集合中去查找该mac是否存在
					for (int i = 0; i < size; i++) {
						// The MAC comparison ignores case, so "AA:BB" matches "aa:bb".
						if (mac.equalsIgnoreCase(deviceFragment.list.get(i).getDeviceMac())) {
							deviceFragment.logger.info("tcp online mac:" + mac);
							// 每次收到数据,时间就会更新
							deviceFragment.list.get(i).setFind(new com.pd.d5home.device.ogemray.bean.Find());
							deviceFragment.list.get(i).getFind().setRuntime(find.getRuntime());
							deviceFragment.list.get(i).setTotal_runtime(String.valueOf(find.getRuntime()));
							deviceFragment.list.get(i).getFind().setVersion(find.getVersion());
							deviceFragment.list.get(i).setOnOff(find.isOnOff());
							deviceFragment.list.get(i).setLocked(find.isBound());
							// The refresh time feeds DeviceHandler's 8-second offline check.
							deviceFragment.list.get(i).setLastFreshTime(Calendar.getInstance().getTime());
							deviceFragment.list.get(i).setTcpOnLine(true);
							// 刷新在线列表
							deviceFragment.handler.sendEmptyMessage(1000);
							// Stops at the first matching MAC, so later duplicates in the list are
							// not updated.
							break;
						}

					}

				}
			}
		} else if (action == ACTION.connect_err || action == ACTION.send_err || action == ACTION.recv_err
				|| action == ACTION.recv_timeout || action == ACTION.connect_timeout) {
			deviceFragment.logger.error("action=" + action);
		} else {
			deviceFragment.logger.info("action=" + action);
		}

	}
}
