/*
 * Carries an outcome to the response dispatcher: the request's device type, a result code (for
 * example 100111 for UDP success or 100121 for TCP unreachable), optional reply bytes and a
 * device.
 */
package com.pd.d5home.device;

public class DeviceMessage{

	private Device device;
	private int deviceType;
	private int resultCode;
	private byte[] data;

	public Device getDevice() {
		return device;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setDeviceType(int type) {
		deviceType = type;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setResultCode(int code) {
		resultCode = code;
	}

	public int getResultCode() {
		return resultCode;
	}

	public byte[] getData() {
		return data;
	}

}
