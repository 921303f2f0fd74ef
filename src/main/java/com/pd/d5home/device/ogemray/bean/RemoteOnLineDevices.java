package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.util.ByteUtils;

import java.util.ArrayList;

/**
 * 在线得到的mac和 是否在线的状态
 *
 */
public class RemoteOnLineDevices extends Base {

	/**
	 * 远程状态集合
	 */
	private ArrayList<DeviceScanResult> remoteOnLineDevices;

	public RemoteOnLineDevices(ArrayList<DeviceScanResult> devices) {
		remoteOnLineDevices = devices;
	}

	/**
	 * Reads 12-byte entries: an 8-byte mac (first 6 used) and then a 4-byte state int. Trailing
	 * bytes under 12 are ignored. States are only applied to the app's stored devices whose mac
	 * matches, and they are applied to every match.
	 */
	public RemoteOnLineDevices(byte[] data) {
		remoteOnLineDevices = new ArrayList<DeviceScanResult>(AppManager.getInstance().getCacheStore().filterByOnline(3));
		int size = data.length / 12;
		for (int i = 0; i < size; i++) {
			String mac = ByteUtils.bytesToMac(ByteUtils.subBytes(data, i * 12, 8), 0, 6);
			int onlineState = ByteUtils.readInt(data, i * 12 + 8);
			for (int j = 0; j < remoteOnLineDevices.size(); j++) {
				if (remoteOnLineDevices.get(j).getDeviceMac().equals(mac)) {
					remoteOnLineDevices.get(j).setRemoteOnLine(onlineState);
				}

			}
		}
	}

	@Override
	public byte[] getBytes() {
		// 12 bytes per device, in list order.
		byte[] result = new byte[remoteOnLineDevices.size() * 12];
		for (int i = 0; i < remoteOnLineDevices.size(); i++) {
			byte[] mac = ByteUtils.encodeMac(remoteOnLineDevices.get(i).getDeviceMac());
			byte[] onlieByte = ByteUtils.intToBytes(remoteOnLineDevices.get(i)
					.getRemoteOnLine());
			System.arraycopy(mac, 0, result, i * 12, 8);
			System.arraycopy(onlieByte, 0, result, i * 12 + 8, 4);
		}
		return result;
	}

}
