package com.pd.d5home.entity;

/**
 * A further record of a Use: the app label, the state and the time.
 */
public class UseRecord {

	private String name;
	private int type;
	private String time;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
