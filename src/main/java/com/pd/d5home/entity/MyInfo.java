package com.pd.d5home.entity;

/**
 * What is known about the signed-in user beyond the settings: the platform of the phone the
 * server has on record (my centre, method 9).
 */
public class MyInfo {

	private String deviceType;

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
