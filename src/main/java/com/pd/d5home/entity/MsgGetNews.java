package com.pd.d5home.entity;

/**
 * Request of a page of posts (method 8) or photos (method 21); nns_type is the filter.
 */
public class MsgGetNews {

	private int nns_method;
	private String nns_user_id;
	private String nns_author_code;
	private String nns_page_num;
	private String nns_page_size;
	private String nns_type;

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

	public void setNns_type(String nns_type) {
		this.nns_type = nns_type;
	}

	public void setNns_user_id(String nns_user_id) {
		this.nns_user_id = nns_user_id;
	}
}
