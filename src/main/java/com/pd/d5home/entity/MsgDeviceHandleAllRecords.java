package com.pd.d5home.entity;

import java.util.List;

/**
 * The plug control records waiting for upload (method 103), kept by DeviceStore.
 */
public class MsgDeviceHandleAllRecords {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;
	private List<MsgDeviceHandleRecordContent> nns_device_data;

	public List<MsgDeviceHandleRecordContent> getNns_device_data() {
		return nns_device_data;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_device_data(List<MsgDeviceHandleRecordContent> nns_device_data) {
		this.nns_device_data = nns_device_data;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
