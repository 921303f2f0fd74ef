package com.pd.d5home.entity;

/**
 * Request of the family's members (method 6).
 */
public class MsgGetFamilyMember {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
