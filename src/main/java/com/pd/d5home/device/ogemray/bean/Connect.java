/*
 * Parses and builds the 88-byte connection-settings record. It holds two 2-byte integers at 0 and
 * 2, four single bytes at 4 to 7, two 32-byte text fields for SSID and password at 8 and 40, and
 * four 4-byte addresses at 72, 76, 80 and 84. The no-argument constructor fills fixed defaults for
 * building a record from scratch, the byte-array constructor reads a record back, and getBytes
 * writes the fields in the same order.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * 连接配置信息 LENGTH 88字节
 */
public class Connect extends Base{
	
	private int save;
	//0--客户端模式
	//1--分享模式
	private int mode;
	private byte enath_mode;
	private byte enencrypt_mode;
	private byte channel;
	private byte index_key;
	private String ssid;
	private String passwd;
	private String ip;
	private String mask;
	private String gw;
	private String dns;
	/**
	 * The four single-byte fields keep their zero default.
	 */
	public Connect(){
		this.save =1;
		this.mode = 0;
		this.ssid = "D5ZONE";
		this.passwd = "123";
		this.ip = "192.168.1.233";
		this.mask="255.255.255.0";
		this.gw = "192.168.0.1";
		this.dns ="61.139.2.69";
	}
	public Connect(byte[] bytes)
	{
		this.save =ByteUtils.bytesToShort(bytes, 0);
		this.mode = ByteUtils.bytesToShort(bytes, 2);
		this.enath_mode =bytes[4];
		this.enencrypt_mode =bytes[5];
		this.channel = bytes[6];
		this.index_key = bytes[7];
		try {
			this.ssid = new String(ByteUtils.subBytes(bytes,8,32),"gb2312");
			// These 32 bytes are decoded as plain text, while getBytes first passes passwd through
			// encodePassword and toPaddedBytes before writing it.
			this.passwd = new String(ByteUtils.subBytes(bytes,40,32),"gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.ip = ByteUtils.bytesToIp(bytes, 72);
		this.mask =ByteUtils.bytesToIp(bytes, 76);
		this.gw = ByteUtils.bytesToIp(bytes, 80);
		this.dns = ByteUtils.bytesToIp(bytes, 84);
	}
	
	@Override
	public byte[] getBytes(){
		byte[] bytes = new byte[88];
		// intToBytesWithLength keeps two bytes, so save and mode must fit in two bytes to be read
		// back unchanged.
		System.arraycopy(ByteUtils.intToBytesWithLength(this.save, 2), 0, bytes, 0, 2);
		System.arraycopy(ByteUtils.intToBytesWithLength(this.mode, 2), 0, bytes, 2, 2);
		bytes[4] =this.enath_mode;
		bytes[5] =this.enencrypt_mode;
		bytes[6] =this.channel;
		bytes[7] =this.index_key;
		// arraycopy copies exactly 32 bytes, so stringToBytes and toPaddedBytes must each return
		// at least 32 bytes, or the call throws IndexOutOfBoundsException.
		System.arraycopy(ByteUtils.stringToBytes(this.ssid), 0, bytes, 8, 32);
		System.arraycopy(ByteUtils.toPaddedBytes(ByteUtils.encodePassword(this.passwd)), 0, bytes, 8+32, 32);
		System.arraycopy(ByteUtils.ipToBytes(this.ip), 0, bytes, 8+32+32, 4);
		System.arraycopy(ByteUtils.ipToBytes(this.mask), 0, bytes, 8+32+32+4, 4);
		System.arraycopy(ByteUtils.ipToBytes(gw), 0, bytes, 8+32+32+4+4, 4);
		System.arraycopy(ByteUtils.ipToBytes(dns), 0, bytes, 8+32+32+4+4+4, 4);
		return bytes;
	}


	public byte getChannel() {
		return channel;
	}


	public String getDns() {
		return dns;
	}


	public byte getEnath_mode() {
		return enath_mode;
	}


	public byte getEnencrypt_mode() {
		return enencrypt_mode;
	}


	public String getGw() {
		return gw;
	}


	public byte getIndex_key() {
		return index_key;
	}


	public String getIp() {
		return ip;
	}


	/**
	 * Matches the fixed array size that getBytes allocates.
	 */
	public int getLength(){
		return 88;
	}


	public String getMask() {
		return mask;
	}


	public int getMode() {
		return mode;
	}


	public String getPasswd() {
		return passwd;
	}


	public int getSave() {
		return save;
	}


	public String getSsid() {
		return ssid;
	}


	public void setChannel(byte channel) {
		this.channel = channel;
	}



	public void setDns(String dns) {
		this.dns = dns;
	}


	public void setEnath_mode(byte enath_mode) {
		this.enath_mode = enath_mode;
	}


	public void setEnencrypt_mode(byte enencrypt_mode) {
		this.enencrypt_mode = enencrypt_mode;
	}


	public void setGw(String gw) {
		this.gw = gw;
	}


	public void setIndex_key(byte index_key) {
		this.index_key = index_key;
	}


	public void setIp(String ip) {
		this.ip = ip;
	}


	public void setMask(String mask) {
		this.mask = mask;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}


	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}


	public void setSave(int save) {
		this.save = save;
	}


	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

}
