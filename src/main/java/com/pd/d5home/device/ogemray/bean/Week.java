/*
 * Holds a weekday's display name, short name, numeric value and a chosen flag, with no byte
 * conversion of its own.
 */
package com.pd.d5home.device.ogemray.bean;

public class Week {
	private String shortname;
	private String weekname;
	private int weekvalue;
	private boolean ischoose;
	public Week() {
		super();
	}
	/**
	 * Leaves shortname null. Use the four-argument constructor when a short name is needed.
	 */
	public Week(String weekname,int weekvalue, boolean ischoose) {
		super();
		this.weekname = weekname;
		this.weekvalue = weekvalue;
		this.ischoose = ischoose;
	}
	public Week(String weekname,int weekvalue, boolean ischoose,String shortname) {
		super();
		this.weekname = weekname;
		this.weekvalue = weekvalue;
		this.ischoose = ischoose;
		this.shortname = shortname;
	}
	public String getShortname() {
		return shortname;
	}
	public String getWeekname() {
		return weekname;
	}
	public int getWeekvalue() {
		return weekvalue;
	}
	/**
	 * Returns the chosen flag that setIschoose changes.
	 */
	public boolean ischoose() {
		return ischoose;
	}
	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public void setWeekname(String weekname) {
		this.weekname = weekname;
	}
	public void setWeekvalue(int weekvalue) {
		this.weekvalue = weekvalue;
	}
	
}
