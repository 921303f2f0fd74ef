/*
 * Mutable holder that pairs a user id and an authorization code with one flag and a method number;
 * each getter returns what its setter last stored.
 */
package com.pd.d5home.entity;

public class MsgModifyCallback {

	private int nns_method;
	private String nns_user_id;
	/**
	 * The flag is a String, not a boolean, so any text is kept as is and an unset one is null.
	 */
	private String nns_is_callback;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_is_callback() {
		return nns_is_callback;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_user_id() {
		return nns_user_id;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_is_callback(String nns_is_callback) {
		this.nns_is_callback = nns_is_callback;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
