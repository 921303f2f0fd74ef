package com.pd.d5home.entity;

/**
 * How many track points a day has (method 27).
 */
public class TrackCheck {

	private String day;
	private int num;

	public String getDay() {
		return day;
	}

	public int getNum() {
		return num;
	}
}
