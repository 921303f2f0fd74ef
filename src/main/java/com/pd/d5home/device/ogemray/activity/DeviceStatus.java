/*
 * Device states in this order; valueOf matches names case-sensitively, ONLINE included.
 */
package com.pd.d5home.device.ogemray.activity;

public enum DeviceStatus {
	on, off, err, offline, reading, ONLINE
}
