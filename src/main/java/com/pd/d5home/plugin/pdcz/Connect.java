package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

/**
 *  连接通道配置
 */
public class Connect {
	/**
	 * 数据大小
	 */
	public static final int SIZE = 88;
	/**
	 * 信道
	 */
	private byte channel;
	/**
	 * DNS
	 */
	private int dns;
	/**
	 * 无线网模式：0-停用, 1-STA, 2-AP
	 */
	private byte enathMode;
	/**
	 * 加密模式：（bit）0-无加密, 1-WEP64, 2-WEP128, 3-WPA, 4-WPA2）
	 */
	private byte enencrypt_mode;
	/**
	 * 网关
	 */
	private int gw;
	/**
	 * 密钥
	 */
	private byte index_key;
	/**
	 * ip
	 */
	private int ip;
	/**
	 * 子网掩码
	 */
	private int mask;
	/**
	 * 模式
	 */
	private short mode;
	/**
	 * 密码字符
	 */
	private String password;
	/**
	 * 标识
	 */
	private short save;
	/**
	 * SSID字符
	 */
	private String ssid;

	/**
	 * 构造
	 */
	public Connect() {
	}

	/**
	 * 构造
	 * 
	 * @param data
	 *            字节数组
	 * @param offset
	 *            偏移值
	 */
	public Connect(byte[] data, int offset) {
		setData(data, offset);
	}

	/**
	 * @return 连接通道配置的字节数组
	 */
	public byte[] getBytes() {
		// The layout is 88 bytes: save (2), mode (2), 4 single-byte flags, ssid at 8 (48-byte
		// field), password at 56 (16 bytes), then ip, mask, gw and dns at 72, 76, 80 and 84.
		byte[] ret = new byte[SIZE];
		System.arraycopy(DataHelper.shortToByteArray(save), 0, ret, 0, 2);
		System.arraycopy(DataHelper.shortToByteArray(mode), 0, ret, 2, 2);
		ret[4] = enathMode;
		ret[5] = enencrypt_mode;
		ret[6] = channel;
		ret[7] = index_key;
		// An ssid longer than 48 bytes would overwrite the password field, and one longer than 80
		// would overflow the array. getBytes() uses the platform default charset.
		byte[] ssidBytes = ssid.getBytes();
		System.arraycopy(ssidBytes, 0, ret, 8, ssidBytes.length);
		// The password is stored as a hex string, so it is decoded back into raw bytes. For
		// example, "6162" becomes {0x61,0x62}.
		byte[] passwordBytes = DataHelper.hexStringToByteArray(password);// 注意：16进制
		System.arraycopy(passwordBytes, 0, ret, 8 + 48, passwordBytes.length);
		
		byte[] ipBytes = DataHelper.intToByteArray(ip);
		System.arraycopy(ipBytes, 0, ret, 8 + 48 + 16, 4);
		
		byte[] maskBytes = DataHelper.intToByteArray(mask);
		System.arraycopy(maskBytes, 0, ret, 8 + 48 + 16 + 4, 4);

		byte[] gwBytes = DataHelper.intToByteArray(gw);
		System.arraycopy(gwBytes, 0, ret, 8 + 48 + 16 + 4 + 4, 4);

		byte[] dnsBytes = DataHelper.intToByteArray(dns);
		System.arraycopy(dnsBytes, 0, ret, 8 + 48 + 16 + 4 + 4 + 4, 4);
		return ret;
	}

	/**
	 * @return 信道
	 */
	public byte getChannel() {
		return channel;
	}

	/**
	 * @return DNS
	 */
	public int getDns() {
		return dns;
	}

	/**
	 * @return 模式
	 */
	public byte getEnathMode() {
		return enathMode;
	}

	/**
	 * @return 加密模式：（bit）0-无加密, 1-WEP64, 2-WEP128, 3-WPA, 4-WPA2）
	 */
	public byte getEnencrypt_mode() {
		return enencrypt_mode;
	}

	/**
	 * @return 网关
	 */
	public int getGw() {
		return gw;
	}

	/**
	 * @return 密钥
	 */
	public byte getIndex_key() {
		return index_key;
	}

	/**
	 * @return ip
	 */
	public int getIp() {
		return ip;
	}

	/**
	 * @return 子网掩码
	 */
	public int getMask() {
		return mask;
	}

	/**
	 * @return 模式
	 */
	public short getMode() {
		return mode;
	}

	/**
	 * @return 密码字符
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @return 标识
	 */
	public short getSave() {
		return save;
	}

	/**
	 * @return SSID字符
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * @param channel
	 *            信道
	 */
	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/**
	 * 设置数据
	 */
	public void setData(byte[] data, int offset) {
		// Input shorter than 88 bytes after offset is logged and ignored, and the previous values
		// are kept.
		if (data.length - offset < SIZE) {
			System.err.println("Wrong Connect data length="
					+ data.length
					+ ",data="
					+ DataHelper.byteArrayToHexString(data));
			return;
		}
		// save and mode are read little-endian here but written with shortToByteArray in getBytes.
		setSave(DataHelper.little_byteToShort(data, offset));
		setMode(DataHelper.little_byteToShort(data, offset + 2));
		setEnathMode(data[offset + 4]);
		setEnencrypt_mode(data[offset + 5]);
		setChannel(data[offset + 6]);
		setIndex_key(data[offset + 7]);
		byte[] ssidBytes = new byte[32];
		System.arraycopy(data, offset + 8, ssidBytes, 0, 32);
		// Only 32 bytes of the 48-byte ssid field are read. trim() removes trailing zero padding.
		setSsid(new String(ssidBytes).trim());
		byte[] passwordBytes = new byte[16];
		System.arraycopy(data, offset + 8 + 48, passwordBytes, 0, 16);// 无线网密钥
		// The 16 key bytes become a 32-character hex string, which matches the encoding expected
		// by getBytes.
		setPassword(DataHelper.byteArrayToHexString(passwordBytes));

		setIp(DataHelper.byteToInt(data, offset + 8 + 48 + 16));
		setMask(DataHelper.byteToInt(data, offset + 8 + 48 + 16 + 4));
		setGw(DataHelper.byteToInt(data, offset + 8 + 48 + 16 + 4 + 4));
		setDns(DataHelper.byteToInt(data, offset + 8 + 48 + 16 + 4 + 4 + 4));
	}

	/**
	 * @param dns
	 *            DNS
	 */
	public void setDns(int dns) {
		this.dns = dns;
	}

	/**
	 * @param enathMode
	 *            无线网模式：0-停用, 1-STA, 2-AP
	 */
	public void setEnathMode(byte enathMode) {
		this.enathMode = enathMode;
	}

	/**
	 * @param enencrypt_mode
	 *            加密模式：（bit）0-无加密, 1-WEP64, 2-WEP128, 3-WPA, 4-WPA2）
	 */
	public void setEnencrypt_mode(byte enencrypt_mode) {
		this.enencrypt_mode = enencrypt_mode;
	}

	/**
	 * @param gw
	 *            网关
	 */
	public void setGw(int gw) {
		this.gw = gw;
	}

	/**
	 * @param index_key
	 *            密钥
	 */
	public void setIndex_key(byte index_key) {
		this.index_key = index_key;
	}

	/**
	 * @param ip
	 *            ip
	 */
	public void setIp(int ip) {
		this.ip = ip;
	}

	/**
	 * @param mask
	 *            子网掩码
	 */
	public void setMask(int mask) {
		this.mask = mask;
	}

	/**
	 * @param mode
	 *            模式
	 */
	public void setMode(short mode) {
		this.mode = mode;
	}

	/**
	 * @param password
	 *            密码字符
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param save
	 *            标识
	 */
	public void setSave(short save) {
		this.save = save;
	}

	/**
	 * @param ssid
	 *            SSID字符
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
