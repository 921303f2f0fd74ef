package com.pd.d5home.device.ogemray.bean;

/**
 * Carries one LAN scan hit: an IP address, a hardware address, a free-form tag and whether the
 * host answered.
 */
public class ClientScanResult {

	private String ip;
	private String mac;
	private boolean isReachable;
	private String tag;

	/**
	 * The constructor only passes its four arguments through the setters, and the Device argument
	 * is stored in tag.
	 */
	public ClientScanResult(String IpAddr, String HWAddr, String Device,
			boolean isReachable) {
		this.setIp(IpAddr);
		this.setMac(HWAddr);
		this.setTag(Device);
		this.setReachable(isReachable);
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getTag() {
		return tag;
	}

	public boolean isReachable() {
		return isReachable;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setReachable(boolean isReachable) {
		this.isReachable = isReachable;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
