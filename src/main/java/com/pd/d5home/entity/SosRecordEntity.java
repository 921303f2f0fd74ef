package com.pd.d5home.entity;

import java.io.Serializable;

/**
 * One SOS of the history (method 35); id is what the detail request (method 36) takes, and
 * header is the sender's avatar path relative to the host.
 */
public class SosRecordEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String nickname;
	private String address;
	private String time;
	private String header;

	public String getAddress() {
		return address;
	}

	public String getHeader() {
		return header;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTime() {
		return time;
	}
}
