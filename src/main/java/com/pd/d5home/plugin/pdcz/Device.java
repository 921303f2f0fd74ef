package com.pd.d5home.plugin.pdcz;

/**
 * 设备基类
 */
public class Device {
	/**
	 * 设备mac
	 */
	private String mac;

	/**
	 * 获取设备mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * 设置设备mac
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
}
