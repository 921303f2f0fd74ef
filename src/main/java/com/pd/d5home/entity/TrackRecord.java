/*
 * Serializable holder of an address text and a time text with plain getters and setters and no
 * parsing.
 */
package com.pd.d5home.entity;

import java.io.Serializable;

public class TrackRecord implements Serializable {

	/**
	 * Must stay unchanged for previously serialized instances to load.
	 */
	private static final long serialVersionUID = 1890964767982385260L;
	private String track_address;
	private String track_time;

	public String getTrack_address() {
		return track_address;
	}

	public String getTrack_time() {
		return track_time;
	}

	public void setTrack_address(String track_address) {
		this.track_address = track_address;
	}

	public void setTrack_time(String track_time) {
		this.track_time = track_time;
	}

}
