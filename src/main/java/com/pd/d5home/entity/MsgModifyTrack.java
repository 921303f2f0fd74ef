/*
 * Plain data holder with the same shape as the other flag-changing messages: method number, user
 * id, authorization code and a single textual flag, each set and read independently.
 */
package com.pd.d5home.entity;

public class MsgModifyTrack {
	/**
	 * An int field, so it reads 0 until set.
	 */
	private int nns_method;
	private String nns_user_id;
	private String nns_is_track;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_is_track() {
		return nns_is_track;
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

	public void setNns_is_track(String nns_is_track) {
		this.nns_is_track = nns_is_track;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}

}
