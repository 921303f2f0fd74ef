package com.pd.d5home.entity;

/**
 * A member of the family as the member list (method 6) sends it. type 0 marks the family's
 * creator; the home screen also adds the user itself with user_id "is_show_me".
 */
public class FamilyMember {

	private int type;
	private String user_id;
	private String nickname;
	private String user_head;
	private String phone;

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public int getType() {
		return type;
	}

	public String getUser_head() {
		return user_head;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
