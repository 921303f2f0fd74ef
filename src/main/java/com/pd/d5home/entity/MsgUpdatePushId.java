/*
 * Carries a push id, a device string, a user id, an authorization code and a method number as
 * independent mutable fields; setters replace values without checks and getters return them
 * unchanged.
 */
package com.pd.d5home.entity;

public class MsgUpdatePushId {

	private int nns_method;
	/**
	 * Null or empty push ids are stored as given; this class rejects nothing.
	 */
	private String nns_push_id;
	private String nns_device;
	private String nns_user_id;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_device() {
		return nns_device;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_push_id() {
		return nns_push_id;
	}

	public String getNns_user_id() {
		return nns_user_id;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_device(String nns_device) {
		this.nns_device = nns_device;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_push_id(String nns_push_id) {
		this.nns_push_id = nns_push_id;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}

}
