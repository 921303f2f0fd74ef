/*
 * Serializable value holder for an address, a gps string and a time string, all kept as unparsed
 * text with plain accessors.
 */
package com.pd.d5home.entity;

import java.io.Serializable;

public class Track implements Serializable {

	/**
	 * Fixed id; changing it makes earlier serialized Track objects fail to deserialize.
	 */
	private static final long serialVersionUID = 5141689752649554487L;
	private String address;
	private String gps;
	private String time;

	public String getAddress() {
		return address;
	}

	public String getGps() {
		return gps;
	}

	public String getTime() {
		return time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
