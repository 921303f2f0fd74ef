package com.pd.d5home.entity;

/**
 * One plug control record: which plug, what was done (code and description), the device's result
 * code and when.
 */
public class MsgDeviceHandleRecordContent {

	private String nns_device_id;
	private String nns_ctrl_code;
	private String nns_ctrl_description;
	private int nns_error_code;
	private String nns_time;

	public void setNns_ctrl_code(String nns_ctrl_code) {
		this.nns_ctrl_code = nns_ctrl_code;
	}

	public void setNns_ctrl_description(String nns_ctrl_description) {
		this.nns_ctrl_description = nns_ctrl_description;
	}

	public void setNns_device_id(String nns_device_id) {
		this.nns_device_id = nns_device_id;
	}

	public void setNns_error_code(int nns_error_code) {
		this.nns_error_code = nns_error_code;
	}

	public void setNns_time(String nns_time) {
		this.nns_time = nns_time;
	}
}
