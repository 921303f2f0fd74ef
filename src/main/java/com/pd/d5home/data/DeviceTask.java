/*
 * Wraps a Device for sending: its type serves as port, its payload is captured as the data, and a
 * DeviceMessage carries the type and the device.
 */
package com.pd.d5home.data;

import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceMessage;

public class DeviceTask {
	private int port;
	private byte[] data;
	private DeviceMessage connector;

	public DeviceTask(Device device) {
		this.port = device.getType();
		this.data = device.getPayload();
		this.connector = new DeviceMessage();
		connector.setDeviceType(device.getType());
		connector.setDevice(device);
	}

	public int getPort() {
		return port;
	}

	public byte[] getData() {
		return data;
	}

	public DeviceMessage getConnector() {
		return connector;
	}
}
