/*
 * Bundles six request values in mutable fields with matching accessors and no behaviour of its
 * own; fields not set stay null, or 0 for the method number.
 */
package com.pd.d5home.entity;

public class MsgSureAddMember {
	private int nns_method;
	private String nns_id;
	/**
	 * Two separate phone fields exist and the class neither compares nor links them, so setting
	 * one leaves the other untouched.
	 */
	private String nns_member_phone;
	private String nns_type;
	private String nns_phone;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public String getNns_id() {
		return nns_id;
	}

	public String getNns_member_phone() {
		return nns_member_phone;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_phone() {
		return nns_phone;
	}

	public String getNns_type() {
		return nns_type;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_id(String nns_id) {
		this.nns_id = nns_id;
	}

	public void setNns_member_phone(String nns_member_phone) {
		this.nns_member_phone = nns_member_phone;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_phone(String nns_phone) {
		this.nns_phone = nns_phone;
	}

	public void setNns_type(String nns_type) {
		this.nns_type = nns_type;
	}

}
