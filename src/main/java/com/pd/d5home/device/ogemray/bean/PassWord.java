/*
 * Wraps a password kept in ByteUtils-encoded form. getBytes returns that string's bytes in the
 * platform default charset, and getLength measures that array, so it can differ from LENGTH.
 * setNullPassword stores an empty string without encoding, unlike the no-argument constructor.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

/**
 * 密码
 */
public class PassWord extends Base{
	public final static int LENGTH = 32;
	private String password;

	public PassWord(String password){
		this.password = ByteUtils.encodePassword(password);
	}

	public PassWord() {
		this.password = ByteUtils.encodePassword("");
	}

	@Override
	public byte[] getBytes() {
		return getPassword().getBytes();
	}

	public int getLength() {
		return getBytes().length;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * 出厂密码
	 */
	public void setNullPassword() {
		this.password = "";
	}

	public void setPassword(String password) {
		this.password = ByteUtils.encodePassword(password);
	}
}
