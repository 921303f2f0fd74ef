package com.pd.d5home.entity;

/**
 * Request deleting a plug from the family (method 101); nns_type is the operation.
 */
public class MsgDeleteDevice {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;
	private String nns_device_id;
	private int nns_type;

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_device_id(String nns_device_id) {
		this.nns_device_id = nns_device_id;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_type(int nns_type) {
		this.nns_type = nns_type;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
