package com.pd.d5home.entity;

/**
 * How many app-use records a day has (method 30).
 */
public class UseCheck {

	private String day;
	private int num;

	public String getDay() {
		return day;
	}

	public int getNum() {
		return num;
	}
}
