package com.pd.d5home.entity;

/**
 * One system message (method 54). type "1" member added, "2" location, "3" callback, "4"
 * emergency call; nickname is who it concerns.
 */
public class SysMsgEntity {

	private String time;
	private String type;
	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
