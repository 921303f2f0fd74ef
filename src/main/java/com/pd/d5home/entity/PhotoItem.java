package com.pd.d5home.entity;

/**
 * One photo of the photo wall (method 21); image is a server path relative to the host, and id
 * is what deleting it (method 23) takes.
 */
public class PhotoItem {

	private String id;
	private String image;
	private String time;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTime() {
		return time;
	}
}
