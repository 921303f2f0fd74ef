package com.pd.d5home.entity;

/**
 * Request adding a plug to the family (method 100).
 */
public class MsgAddFamilyDevice {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;
	private int nns_type;
	private String nns_mac;
	private String nns_name;
	private String nns_nickname;
	private String nns_corporation;
	private String nns_model;
	private String nns_time;

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_corporation(String nns_corporation) {
		this.nns_corporation = nns_corporation;
	}

	public void setNns_mac(String nns_mac) {
		this.nns_mac = nns_mac;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_model(String nns_model) {
		this.nns_model = nns_model;
	}

	public void setNns_name(String nns_name) {
		this.nns_name = nns_name;
	}

	public void setNns_nickname(String nns_nickname) {
		this.nns_nickname = nns_nickname;
	}

	public void setNns_time(String nns_time) {
		this.nns_time = nns_time;
	}

	public void setNns_type(int nns_type) {
		this.nns_type = nns_type;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
