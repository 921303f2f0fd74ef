package com.pd.d5home.device.ogemray.bean;

/**
 * Groups the target device MAC, a timeout flag and the raw bytes of one TCP query; the byte array
 * is stored and returned as the same reference, not a copy.
 */
public class DeviceQueryTcpCMDBean {
	
	private String deviceMac;
	private boolean isTimeOut;
	private byte[] sendDates;
	
	public String getDeviceMac() {
		return deviceMac;
	}
	public byte[] getSendDates() {
		return sendDates;
	}
	public boolean isTimeOut() {
		return isTimeOut;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public void setSendDates(byte[] sendDates) {
		this.sendDates = sendDates;
	}
	public void setTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}
	
	
	

}
