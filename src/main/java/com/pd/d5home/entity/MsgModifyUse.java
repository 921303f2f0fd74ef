/*
 * Stores four request values in mutable fields; setters overwrite without checks and getters
 * return the stored reference, so the object reflects only its latest assignments.
 */
package com.pd.d5home.entity;

public class MsgModifyUse {
	private int nns_method;
	private String nns_user_id;
	/**
	 * Text flag; no allowed values are enforced here.
	 */
	private String nns_is_use;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_is_use() {
		return nns_is_use;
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

	public void setNns_is_use(String nns_is_use) {
		this.nns_is_use = nns_is_use;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}

}
