package com.pd.d5home.entity;

import java.io.Serializable;

/**
 * One picture of a phone album: its media store id and file path, and whether the user picked
 * it for upload.
 */
public class PhotoAibumItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int photoID;
	private String path;
	private boolean select;

	public PhotoAibumItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
