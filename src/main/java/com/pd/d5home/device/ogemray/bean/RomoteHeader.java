/*
 * Builds and parses the 40-byte header for remotely relayed messages. Bytes 0-3 hold version,
 * flag, cmd and headlen. The sender and receiver macs take 8 bytes each at offsets 4 and 12, and
 * an 8-byte check code sits at 20. Channel, sequence and payload length follow as ints at 28, 32
 * and 36. getBytes and the byte-array constructor use the same offsets, so a change to one must be
 * made in both.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

/**
 * 远程控制
 */

public class RomoteHeader {
	public final static int LENGTH = 40;
	private byte version = 0;
	private byte flag = 0;
	/**
	 * @see LocalHeader.CMD
	 */
	private byte cmd;
	private byte headlen = 0;
	/**
	 * 发送端mac
	 */
	private String sendermac;
	/**
	 * 接收端mac
	 */
	private String receivemac;
	private String checkcode;
	private int channel;
	private int squence;
	private int len;

	/**
	 * Sets version, flag, headlen and channel to 0 and the sequence to 1. DataLen is stored as
	 * len, the int written at offset 36.
	 */
	public RomoteHeader(byte cmd, String sendermac, String receivermac,
						int DataLen) {
		this.version = 0;
		this.flag = (byte) 0;
		this.cmd = cmd;
		this.headlen = 0;
		this.sendermac = sendermac;
		this.receivemac = receivermac;
		// Sixteen hex digits, which give the 8 bytes written at offset 20.
		this.checkcode = "6c5c5c6c5c6c5c6c";
		this.channel = 0;
		this.squence = 1;
		this.len = DataLen;
	}

	/**
	 * Requires at least 40 bytes, because the last int is read at offset 36.
	 */
	public RomoteHeader(byte[] bytes) {
		version = bytes[0];
		flag = bytes[1];
		cmd = bytes[2];
		headlen = bytes[3];
		// Each mac occupies an 8-byte slot, so the receiver mac starts at 12, right after the
		// sender slot at 4.
		sendermac = ByteUtils.readMac(bytes, 4);
		receivemac = ByteUtils.readMac(bytes, 12);
		checkcode = ByteUtils.bytesToHex(ByteUtils.subBytes(bytes, 20, 8));
		channel = ByteUtils.readInt(bytes, 28);
		squence = ByteUtils.readInt(bytes, 32);
		len = ByteUtils.readInt(bytes, 36);
	}

	public byte[] getBytes() {
		byte[] result = new byte[LENGTH];
		int pos = 0;
		ByteUtils.writeBytes(result, ByteUtils.byteToBytes(version, 1), pos);
		pos += 1;
		ByteUtils.writeBytes(result, ByteUtils.byteToBytes(flag, 1), pos);
		pos += 1;
		ByteUtils.writeBytes(result, ByteUtils.byteToBytes(cmd, 1), pos);
		pos += 1;
		ByteUtils.writeBytes(result, ByteUtils.byteToBytes(headlen, 1), pos);
		pos += 1;
		// Each mac passes through macToBytes and then convertMacBytes, the same conversion
		// LocalHeader uses, to fill its 8-byte slot.
		ByteUtils.writeBytes(result,
				ByteUtils.convertMacBytes(ByteUtils.macToBytes(this.sendermac)), pos);
		pos += 8;
		ByteUtils.writeBytes(result,
				ByteUtils.convertMacBytes(ByteUtils.macToBytes(this.receivemac)), pos);
		pos += 8;
		ByteUtils.writeBytes(result, ByteUtils.hexToBytes(checkcode), pos);
		pos += 8;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(channel), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(squence), pos);
		pos += 4;
		ByteUtils.writeBytes(result, ByteUtils.intToBytes(len), pos);
		return result;
	}

	public int getChannel() {
		return channel;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public byte getCmd() {
		return cmd;
	}

	public byte getFlag() {
		return flag;
	}

	public byte getHeadlen() {
		return headlen;
	}

	public int getLen() {
		return len;
	}

	public String getReceivemac() {
		return receivemac;
	}

	public String getSendermac() {
		return sendermac;
	}

	public int getSquence() {
		return squence;
	}

	public byte getVersion() {
		return version;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setHeadlen(byte headlen) {
		this.headlen = headlen;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setReceivemac(String receivemac) {
		this.receivemac = receivemac;
	}

	public void setSendermac(String sendermac) {
		this.sendermac = sendermac;
	}

	public void setSquence(int squence) {
		this.squence = squence;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

}
