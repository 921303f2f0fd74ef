package com.pd.d5home.util;

import com.pd.d5home.device.util.ByteUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's one MD5: file names, device passwords (ByteUtils.encodePassword) and the plug header
 * digest (DataHelper.getMd5) all come from here.
 */
public class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes of text as 32 lower-case hex digits; null counts as "".
	 */
	public static String md5(String text) {
		try {
			// A new digest per call: MessageDigest keeps state between updates and is not meant to
			// be shared between threads.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Fixed UTF-8, so the digest does not follow the platform's default charset; null and
			// "" give the same digest.
			byte[] data = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
			return ByteUtils.bytesToHex(digest.digest(data));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform ships MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
