/*
 * Builds and parses the fixed 56-byte header for local device messages. Constructors fill the
 * fields for an outgoing header, getBytes lays them out at fixed offsets, and the byte-array
 * constructor reads the same offsets back. On output the 8-byte field at offset 48 comes from the
 * app's stored encoded phone value through AppManager, not from the mac field. On input that same
 * field is decoded into mac. The password is always kept in ByteUtils-encoded form.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.util.ByteUtils;

public class LocalHeader extends Base {
	/**
	 * Size of the serialized header. getBytes always allocates this many bytes, and the parsing
	 * constructor returns early on any shorter array.
	 */
	public final static int LENGTH = 56;
	/**
	 * socket
	 */
	public final static int DEVICE_TYPE_socket = 0;
	/**
	 * microwave
	 */
	public final static int DEVICE_TYPE_microwave = 1;
	/**
	 * curtain
	 */
	public final static int DEVICE_TYPE_curtain = 2;
	/**
	 * 版本号
	 */
	private byte version = 1;
	/**
	 * 本地通信 1 公网通信 0
	 */
	private byte type = 1;

	/**
	 * cmd
	 */
	public static enum CMD {
		nul, onoff, connect, rconfig, wconfig, passwd, bound, timer, init, find, update_init, update_data, set_server, version, test_end, set_cure, authority, query, invalid, max
	}

	private byte cmd;

	/**
	 * 标志
	 * 
	 * @see <pre>
	 * BIT[7-1]：    未使用
	 * BIT[0]：            0表示不应答，1表示应答
	 * </pre>
	 */
	private byte flag = 1;
	/**
	 * 数据长度
	 */
	private int length = LENGTH;

	/**
	 * 0=电源检测新插座 2=窗帘
	 */
	public static enum DEVICE_TYPE {
		/**
		 * The ordinals socket 0, microwave 1 and curtain 2 equal the DEVICE_TYPE_ int constants
		 * above.
		 */
		socket,microwave,curtain
	}

	/**
	 * Written as a 2-byte short at offset 6 and read back the same way, so only 16 bits survive a
	 * round trip.
	 */
	private int devicetype = 0;
	private int serial;
	/**
	 * 校验码 0x5C6C5C6C
	 */
	private String checkcode = "5c6c5c6c";

	/**
	 * 密码
	 */
	private String passwd = "";

	/**
	 * 设备mac
	 */
	private String mac;

	/**
	 * Only type, mac and password are set, so cmd and serial stay 0 and the other fields keep
	 * their initialisers.
	 */
	public LocalHeader(int type, String mac) {
		this.type = (byte) type;
		this.mac = mac;
		passwd = ByteUtils.encodePassword("<device-password>");
	}
	//三个参数
	public LocalHeader(int type, String mac, String c) {
		this.type = (byte) type;
		this.mac = mac;
		passwd = ByteUtils.encodePassword("<device-password>");
	}

	/**
	 * Sets every header field explicitly, fixing version, type and serial to 1, so the result does
	 * not rely on the field initialisers.
	 */
	public LocalHeader(int cmd, int flag, int length, String mac) {
		this.version = (byte) 1;
		this.type = (byte) 1;
		this.cmd = (byte) cmd;
		this.flag = (byte) flag;
		this.length = length;
		this.serial = 1;
		this.checkcode = "5c6c5c6c";
		this.passwd = ByteUtils.encodePassword("<device-password>");
		this.mac = mac;

	}

	public LocalHeader(int cmd, int type, String mac) {
		this.type = (byte) type;
		this.cmd = (byte) cmd;
		this.serial = 1;
		this.mac = mac;
		this.passwd = ByteUtils.encodePassword("<device-password>");
	}

	public LocalHeader(int cmd, int type, String mac, int length) {
		this.type = (byte) type;
		this.cmd = (byte) cmd;
		this.serial = 1;
		this.mac = mac;
		this.passwd = ByteUtils.encodePassword("<device-password>");
		this.length = length;
	}
	/**
	 * Compares only the mac strings, so two headers with different commands or serials still
	 * match. Because the parameter is a LocalHeader, collections calling Object.equals do not
	 * reach this method.
	 */
	public boolean equals(LocalHeader head) {
		return mac.equals(head.getMac());
	}

	@Override
	public byte[] getBytes() {
		// Layout: bytes 0-3 hold version, type, cmd and flag; 4-5 length; 6-7 devicetype; 8-11
		// serial; 12-15 checkcode; 16-47 password; 48-55 the phone-derived field. Slots left
		// unwritten stay zero.
		byte[] result = new byte[LENGTH];
		result[0] = version;
		result[1] = type;
		result[2] = cmd;
		result[3] = flag;
		int pos = 4;
		System.arraycopy(ByteUtils.shortToBytes(length), 0, result, pos, 2);
		pos += 2;
		System.arraycopy(
				ByteUtils.shortToBytes(devicetype), 0, result, pos, 2);
		pos += 2;
		System.arraycopy(ByteUtils.intToBytes(serial), 0, result, pos, 4);
		pos += 4;
		// hexToBytes turns the eight-hex-digit checkcode into the 4 bytes copied here. A result
		// shorter than 4 bytes makes arraycopy throw.
		System.arraycopy(ByteUtils.hexToBytes(checkcode), 0, result, pos, 4);
		
		pos += 4;
		byte[] passwdBytes = passwd.getBytes();
		System.arraycopy(passwdBytes, 0, result, pos, passwdBytes.length);
		// Takes 8 bytes derived from the stored encoded phone value, so this.mac never reaches the
		// output. The call needs AppManager's local store to be available.
		System.arraycopy(ByteUtils.convertMacBytes(ByteUtils.macToBytes(AppManager.getInstance().getLocalStore().getEncodedPhone())), 0, result, 48,
				8);
		// Runs after the copy above, so byte 54 is always zero in the output, whatever the
		// conversion produced.
		result[54] = (byte) 0x00;
		return result;
	}

	public LocalHeader(byte[] data) {
		// On a short array the fields keep their initialiser values: version, type and flag 1,
		// length 56, the default checkcode, an empty password and a null mac. The only other
		// effect is a console message.
		if (data.length < LocalHeader.LENGTH) {
			System.out
					.println("wrong head bytes size=" + data.length);
			return;
		}
		int from = 0;
		version = data[from];
		from += 1;
		type = data[from];
		from += 1;
		cmd = data[from];
		from += 1;
		flag = data[from];
		from += 1;
		length = ByteUtils.readShort(data, from);
		from += 2;
		devicetype = ByteUtils.readShort(data, from);
		from += 2;
		serial = ByteUtils.readInt(data, from);
		from += 4;
		checkcode = ByteUtils.bytesToHex(ByteUtils.subBytes(data, from, 4));
		from += 4;
		// Reads the 32 password bytes at offsets 16-47, which end where the field at 48 begins.
		passwd = ByteUtils.bytesToString(ByteUtils.subBytes(data, from,
				32));
		byte[] tmp = ByteUtils.subBytes(data, 48, 8);
		// Of the 8 bytes at offset 48, only the first 6 form the mac string.
		mac = ByteUtils.bytesToMac(tmp, 0, 6);
	}

	public String getCheckcode() {
		return checkcode;
	}

	public byte getCmd() {
		return cmd;
	}

	public int getDevicetype() {
		return devicetype;
	}

	public byte getFlag() {
		return flag;
	}

	public int getLength() {
		return length;
	}

	public byte getType() {
		return type;
	}

	public byte getVersion() {
		return version;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public void setDevicetype(int devicetype) {
		this.devicetype = devicetype;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setNullPassword() {
		this.passwd = "";
	}

	public void setPasswd(String pwd) {
		this.passwd = ByteUtils.encodePassword(pwd);
	}

	public String getPasswd() {
		return passwd;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
