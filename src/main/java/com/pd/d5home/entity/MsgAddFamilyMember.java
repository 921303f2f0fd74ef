package com.pd.d5home.entity;

/**
 * Request adding a member by phone (method 5) or inviting one (method 51).
 */
public class MsgAddFamilyMember {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;
	private String nns_phone;
	private String nns_nickname;

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_nickname(String nns_nickname) {
		this.nns_nickname = nns_nickname;
	}

	public void setNns_phone(String nns_phone) {
		this.nns_phone = nns_phone;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
