package com.pd.d5home.entity;

/**
 * One line of the feedback conversation: who wrote it ("我" for the user), when, and what.
 */
public class FeedbackEntity {

	private String user;
	private String time;
	private String content;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getUser() {
		return user;
	}
}
