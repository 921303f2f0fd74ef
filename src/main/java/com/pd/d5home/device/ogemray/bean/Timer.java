/*
 * Wraps a Date that ByteUtils serialises as 8 bytes. The default value is the creation time, and
 * getLength serialises again to measure the result.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

import java.util.Date;

/**
 * 定时器8个字节
 */
public class Timer {
	public final static int LENGTH = 8;
	private Date date;

	public Timer() {
		this.date = new Date();
	}

	public Timer(byte[] bytes) {
		this.date = ByteUtils.readDate(bytes, 0);
	}

	public byte[] getBytes() {
		return ByteUtils.dateToBytes(date);
	}

	public Date getDate() {
		return date;
	}

	public int getLength() {
		return getBytes().length;
	}

	public long getTime() {
		return date.getTime();
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * time is in milliseconds since the epoch, as java.util.Date expects.
	 */
	public void setTime(long time) {
		this.date = new Date(time);
	}
}
