/*
 * Carries the values of one request as plain mutable fields with getters and setters, doing no
 * validation or conversion; each getter returns what its setter last stored.
 */
package com.pd.d5home.entity;

public class MsgGetSysMsg {

	private int nns_method;
	private String nns_user_id;
	/**
	 * Page number and page size are kept as text, not int, so values such as "1" and "20" pass
	 * through unparsed and an unset one stays null.
	 */
	private String nns_page_num;
	private String nns_page_size;
	private String nns_author_code;

	public String getNns_author_code() {
		return nns_author_code;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_page_num() {
		return nns_page_num;
	}

	public String getNns_page_size() {
		return nns_page_size;
	}

	public String getNns_user_id() {
		return nns_user_id;
	}

	public void setNns_author_code(String nns_author_code) {
		this.nns_author_code = nns_author_code;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_page_num(String nns_page_num) {
		this.nns_page_num = nns_page_num;
	}

	public void setNns_page_size(String nns_page_size) {
		this.nns_page_size = nns_page_size;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
