package com.pd.d5home.entity;

import java.util.Date;

/**
 * One cell of the day grid built by CheckListBuilder: the day, or null for a padding cell, and
 * whether that day has data.
 */
public class Check {

	private Date date;
	private boolean have;

	public Check(Date date, boolean have) {
		this.date = date;
		this.have = have;
	}

	public Date getDate() {
		return date;
	}

	public boolean isHave() {
		return have;
	}
}
