package com.pd.d5home.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * App use of one app on a day (method 31): the package in app, its label in name, the state
 * in type, and, in newdata, the app's records of that day; when there are any, the list shows the
 * first one and expands to the rest. A reply without newdata leaves the list empty.
 */
public class Use {

	private String app;
	private String name;
	private int type;
	private String time;
	private List<UseRecord> newdata = new ArrayList<UseRecord>();

	public String getApp() {
		return app;
	}

	public String getName() {
		return name;
	}

	public List<UseRecord> getNewdata() {
		return newdata;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
