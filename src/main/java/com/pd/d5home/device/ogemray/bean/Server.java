/*
 * Carries a server IP and a DNS IP and converts them to and from 8 bytes: the server address at
 * offset 0 and the DNS address at 4. Parsing reads both with ByteUtils.readIp. Serialising skips
 * any address that DateUtils.isBlank reports as blank and leaves its 4 bytes zero.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.util.DateUtils;

/**
 * 服务器ip,dns
 */
public class Server extends Base {
	public final static int LENGTH = 8;
	/**
	 * 服务器ip
	 */
	private String serverIp;
	/**
	 * dns地址
	 */
	private String DnsIp;

	public Server() {
		super();
	}

	public Server(String serverIp, String DnsIp) {
		super();
		this.serverIp = serverIp;
		this.DnsIp = DnsIp;
	}

	public Server(byte[] bytes) {
		this.serverIp = ByteUtils.readIp(bytes, 0);
		this.DnsIp = ByteUtils.readIp(bytes, 4);

	}

	public static int getLength() {
		return LENGTH;
	}

	@Override
	public byte[] getBytes() {
		byte[] result = new byte[LENGTH];
		if (!DateUtils.isBlank(serverIp))
			System.arraycopy(ByteUtils.ipToBytes(serverIp), 0, result, 0, 4);
		if (!DateUtils.isBlank(DnsIp))
			System.arraycopy(ByteUtils.ipToBytes(DnsIp), 0, result, 4, 4);
		return result;
	}

	public String getDnsIp() {
		return DnsIp;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setDnsIp(String dnsIp) {
		DnsIp = dnsIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

}
