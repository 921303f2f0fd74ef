/*
 * Holds one on/off timer entry and converts it to and from a fixed 72-byte record. The layout is
 * an 8-byte carry, then seven 4-byte ints (count, interval, number, off, week, onoffnumber,
 * lasttime), a 32-byte gb2312 note and a 4-byte disable int at offset 68. getBytes writes the
 * fields in that order, and the private byte-array constructor reads them back in the same order.
 */
package com.pd.d5home.device.ogemray.bean;

import android.annotation.SuppressLint;

import com.pd.d5home.device.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class OnOff {
	public final static int LENGTH = 72;
	public final static int ON = 1;
	public final static int OFF = 0;
	/**
	 * 指定执行到秒,默认0代表任意秒
	 */
	private long carry;// 8
	/**
	 * 重复执行次数,默认0为无限次
	 */
	private int count;// 4
	/**
	 * 下次执行时间间隔,单位为minute,默认0为不执行
	 */
	private int interval;// 4
	/**
	 * 定时任务下标
	 */
	private int number;// 4
	/**
	 * on/off
	 */
	private int off;// 4
	/**
	 * 一周中某天 bit0 - day1 bit1 - day2
	 */
	private int week;// 4
	/**
	 * 哪一路
	 */
	private int onoffnumber;// 4
	/**
	 * 第一次的执行时间,单位为 second，为距离今天0点总秒数O,
	 */
	private int lasttime;// 4
	/**
	 * 注释
	 */
	private String note;// 32
	/**
	 * 禁止位, bit0 0表示开启，1表示禁止
	 */
	private int disable;// 4

	/**
	 * Builds a single-run entry: count 1, week value 1, and carry, interval, onoffnumber, lasttime
	 * and disable all 0, with a fixed digit string as the note. Only the slot number and the
	 * on/off state come from the caller.
	 */
	public OnOff(int number, int off) {
		this.carry = 0L;
		this.count = 1;
		this.interval = 0;
		this.number = number;
		this.off = off;
		this.week = 1;
		this.onoffnumber = 0;
		this.lasttime = 0;
		this.note = "2131362192";
		this.disable = 0;
	}

	public OnOff(long carry, int count, int interval, int number, int off,
			int week, int onoffnumber, int lasttime, String note, int disable) {
		this.carry = carry;
		this.count = count;
		this.interval = interval;
		this.number = number;
		this.off = off;
		this.week = week;
		this.onoffnumber = onoffnumber;
		this.lasttime = lasttime;
		this.note = note;
		this.disable = disable;
	}

	/**
	 * Expects at least 72 bytes. If gb2312 is unsupported, the exception is printed and note stays
	 * null.
	 */
	@SuppressLint("NewApi")
	private OnOff(byte[] data) {
		int from = 0;
		carry = ByteUtils.readLong(data, from);
		from += 8;
		count = ByteUtils.readInt(data, from);
		from += 4;
		interval = ByteUtils.readInt(data, from);
		from += 4;
		number = ByteUtils.readInt(data, from);
		from += 4;
		off = ByteUtils.readInt(data, from);
		from += 4;
		week = ByteUtils.readInt(data, from);
		from += 4;
		onoffnumber = ByteUtils.readInt(data, from);
		from += 4;
		lasttime = ByteUtils.readInt(data, from);
		from += 4;
		try {
			note = new String(Arrays.copyOfRange(data, from,
					from + 32), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		from += 32;
		disable = ByteUtils.readInt(data, from);
	}

	/**
	 * Always 72, the size of the array getBytes returns.
	 */
	public int getByteLenth() {
		return LENGTH;
	}

	public byte[] getBytes() {
		byte[] result = new byte[LENGTH];
		int pos = 0;
		// The long goes through ByteUtils.reorderBytes before it is written, while the ints are
		// written straight from intToBytes.
		byte[] carryBytes = ByteUtils.reorderBytes(ByteUtils.longToBytes(carry));
		System.arraycopy(carryBytes, 0, result, pos, 8);
		pos += 8;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(count), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(interval), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(number), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(off), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(week), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(onoffnumber), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(lasttime), pos);
		pos += 4;
		byte[] noteBytes = null;
		try {
			// A null note throws here, and a failed encoding leaves noteBytes null for the write
			// below.
			noteBytes = note.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.writeBytes(result, noteBytes, pos);
		// Advances by the fixed 32-byte slot rather than the encoded note's length, so disable
		// always starts at offset 68. A shorter note leaves the rest of its slot zero.
		pos += 32;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(disable), pos);
		return result;
	}

	public long getCarry() {
		return carry;
	}

	public int getCount() {
		return count;
	}

	public int getDisable() {
		return disable;
	}

	public int getInterval() {
		return interval;
	}

	public int getLasttime() {
		return lasttime;
	}

	public String getNote() {
		return note;
	}

	public int getNumber() {
		return number;
	}

	public int getOff() {
		return off;
	}

	public int getOnoffnumber() {
		return onoffnumber;
	}

	public int getWeek() {
		return week;
	}

	public void setCarry(long carry) {
		this.carry = carry;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDisable(int disable) {
		this.disable = disable;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOff(int off) {
		this.off = off;
	}

	public void setOnoffnumber(int onoffnumber) {
		this.onoffnumber = onoffnumber;
	}

	public void setWeek(int week) {
		this.week = week;
	}

}
