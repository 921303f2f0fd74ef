/*
 * Mutable holder for a user id, an authorization code, a method number and one flag value, with
 * one getter and setter per field and no other logic.
 */
package com.pd.d5home.entity;

public class MsgModifyEmergency {

	private int nns_method;
	private String nns_user_id;
	/**
	 * Kept as free text rather than boolean; this class accepts any string, including null.
	 */
	private String nns_is_emergency;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_is_emergency() {
		return nns_is_emergency;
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

	public void setNns_is_emergency(String nns_is_emergency) {
		this.nns_is_emergency = nns_is_emergency;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}

}
