/*
 * Serializable holder for a name, a count text, an int bitmap value and a list of items; the list
 * starts empty, so getBitList needs no null check until setBitList replaces it.
 */
package com.pd.d5home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAibum implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Count is independent text; adding to bitList does not update it, so the two can disagree.
	 */
	private String count;
	private int bitmap;
	private List<PhotoAibumItem> bitList = new ArrayList<PhotoAibumItem>();

	public PhotoAibum() {
		super();
	}

	public PhotoAibum(String name, String count, int bitmap) {
		super();
		this.name = name;
		this.count = count;
		this.bitmap = bitmap;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this album.
	 */
	public List<PhotoAibumItem> getBitList() {
		return bitList;
	}

	public int getBitmap() {
		return bitmap;
	}

	public String getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public void setBitList(List<PhotoAibumItem> bitList) {
		this.bitList = bitList;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "PhotoAibum [name=" + name + ", count=" + count + ", bitmap="
				+ bitmap + ", bitList=" + bitList + "]";
	}

}
