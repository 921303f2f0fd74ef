package com.pd.d5home.plugin.util;

import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.util.Md5Util;

/**
 * The pdcz frames' names for the byte conversions. Each one hands on to ByteUtils, so the pdcz and
 * ogemray classes read and write the same wire format (little-endian numbers, MACs reversed on the
 * wire, IP bytes in written order; see ByteUtils).
 */
public class DataHelper {

	public static byte[] intToByteArray(int value) {
		return ByteUtils.intToBytes(value);
	}

	public static byte[] shortToByteArray(short value) {
		return ByteUtils.shortToBytes(value);
	}

	public static byte[] longToByteArray(long value) {
		return ByteUtils.longToBytes(value);
	}

	/**
	 * The 4 bytes at offset as a signed int, so the negative error codes (-10000 and so on) come
	 * back negative.
	 */
	public static int byteToInt(byte[] data, int offset) {
		return ByteUtils.readInt(data, offset);
	}

	public static short little_byteToShort(byte[] data, int offset) {
		return ByteUtils.readShort(data, offset);
	}

	public static long byteToLong(byte[] data, int offset) {
		return ByteUtils.readLong(data, offset);
	}

	public static String byteArrayToHexString(byte[] data) {
		return ByteUtils.bytesToHex(data);
	}

	public static String byteArrayToHexString(byte[] data, int offset, int length) {
		return ByteUtils.bytesToHex(ByteUtils.subBytes(data, offset, length));
	}

	public static byte[] hexStringToByteArray(String hex) {
		return ByteUtils.hexToBytes(hex);
	}

	/**
	 * A frame as hex, for log lines.
	 */
	public static String byte2String(byte[] data) {
		return ByteUtils.bytesToHex(data);
	}

	/**
	 * The 8 bits of value, most significant first: charAt(7) is bit 0 and charAt(0) bit 7, so
	 * 0x05 gives "00000101".
	 */
	public static String byte2bits(byte value) {
		StringBuilder bits = new StringBuilder(8);
		for (int i = 7; i >= 0; i--) {
			bits.append((value >> i) & 1);
		}
		return bits.toString();
	}

	public static byte[] reorderBytes(byte[] data) {
		return ByteUtils.reorderBytes(data);
	}

	/**
	 * The six bytes of a MAC string in string order; HeaderL and HeaderR pass them through
	 * reorderBytes to get the wire order.
	 */
	public static byte[] macStringToByteArray(String mac) {
		return ByteUtils.macToBytes(mac);
	}

	/**
	 * MAC string from a slot of length bytes at offset; only the first 6 bytes of the slot hold the
	 * address.
	 */
	public static String getMac(byte[] data, int offset, int length) {
		return ByteUtils.bytesToMac(data, offset, Math.min(length, ByteUtils.MAC_LENGTH));
	}

	public static byte[] ipToBytesByReg(String ip) {
		return ByteUtils.ipToBytes(ip);
	}

	/**
	 * IP string of an int read with byteToInt: its lowest byte is the first part.
	 */
	public static String intToIp(int value) {
		return ByteUtils.bytesToIp(ByteUtils.intToBytes(value), 0);
	}

	/**
	 * MD5 hex of text; callers turn it into the 16 digest bytes with hexStringToByteArray.
	 */
	public static String getMd5(String text) {
		return Md5Util.md5(text);
	}
}
