/*
 * Mutable holder for a user id, device id, nickname, authorization code and method number; each
 * field has one getter and one setter, and nothing links the fields to each other.
 */
package com.pd.d5home.entity;

public class MsgRenameDevice {
	private int nns_method;
	private String nns_user_id;
	private String nns_device_id;
	/**
	 * The nickname is not trimmed or length-checked, so an empty string or null is passed through
	 * unchanged.
	 */
	private String nns_nickname;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_device_id() {
		return nns_device_id;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_nickname() {
		return nns_nickname;
	}

	public String getNns_user_id() {
		return nns_user_id;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_device_id(String nns_device_id) {
		this.nns_device_id = nns_device_id;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_nickname(String nns_nickname) {
		this.nns_nickname = nns_nickname;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
