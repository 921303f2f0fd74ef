package com.pd.d5home.entity;

/**
 * One post of the family feed (method 8). type "1" is an SOS, "2" a device event (opcode
 * tells which), "3" photos; image, vide and audio are server paths relative to the host, and
 * time is what AppUtils.formatTimeAgo reads.
 */
public class FamilyMessage {

	private String nickname;
	private String type;
	private String address;
	private String content;
	private int opcode;
	private String user_id;
	private String time;
	private String user_head;
	private String image;
	private String vide;
	private String audio;

	public String getAddress() {
		return address;
	}

	public String getAudio() {
		return audio;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOpcode() {
		return opcode;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUser_head() {
		return user_head;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVide() {
		return vide;
	}
}
