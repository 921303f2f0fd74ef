/*
 * Represents a device's 884-byte settings block and converts it to and from that layout: 4 bytes
 * of light state, a 40-byte mac field, eight 88-byte timer records, an 88-byte Connect record,
 * remote and NTP server IPs of 4 bytes each, an 8-byte system time and a 32-byte gb2312 argument
 * string. The byte-array constructor and getBytes walk the same offsets in the same order, so
 * changing a field's size means changing both. macPass is not part of the bytes.
 */
package com.pd.d5home.device.ogemray.bean;

import android.annotation.SuppressLint;

import com.pd.d5home.device.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 系统设置
 */
public class SystemSettings extends Base {
	/**
	 * The sum of the slots: 4 + 40 + 704 + 88 + 4 + 4 + 8 + 32 = 884.
	 */
	public final static int LEN = 884;
	private byte[] lightState;// 4
	private String qcaBingedMac;// 40
	private String macPass;
	private ArrayList<CS_Timer> timerList;// 704
	private Connect connect;// 88
	private String remote_server;// 4
	private String ntp_server;// 4
	private Date system_time;// 8
	private String args;// 32

	/**
	 * Fills eight timer slots so that getBytes can index 0-7, and sets default server addresses
	 * and the current time. lightState and qcaBingedMac are left null and must be set before
	 * getBytes.
	 */
	public SystemSettings() {
		timerList = new ArrayList<CS_Timer>();
		for (int i = 0; i < 8; i++) {
			timerList.add(new CS_Timer((byte) 1));
		}
		connect = new Connect();
		remote_server = "192.168.1.1";
		ntp_server = "192.168.1.234";
		system_time = new Date();
	}

	@SuppressLint("NewApi")
	public SystemSettings(byte[] data) {
		int pos = 0;
		timerList = new ArrayList<CS_Timer>();
		lightState = Arrays.copyOfRange(data, pos, pos + 4);
		pos += 4;
		// The mac is read from the start of a 40-byte slot, and pos then skips the whole slot.
		qcaBingedMac = ByteUtils.readMac(data, pos);
		pos += 40;
		macPass = "";
		// Timer records occupy offsets 44 to 747, 88 bytes each.
		for (int i = 0; i < 8; i++) {
			byte[] tmp = Arrays.copyOfRange(data, pos, pos + 88);
			pos += 88;
			CS_Timer timer = new CS_Timer(tmp);
			timerList.add(timer);
		}
		byte[] connectBytes = Arrays.copyOfRange(data, pos,
				pos + 88);
		// The Connect record occupies offsets 748 to 835, so the two IPs fall at 836 and 840.
		pos += 88;
		connect = new Connect(connectBytes);
		remote_server = ByteUtils.readIp(data, pos);
		pos += 4;
		ntp_server = ByteUtils.readIp(data, pos);
		pos += 4;
		// The system time takes offsets 844-851, leaving 852-883 for the 32-byte args.
		system_time = ByteUtils.readDate(data, pos);
		pos += 8;
		try {
			args = new String(Arrays.copyOfRange(data, pos,
					pos + 32), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<CS_Timer> getAllTimerList() {
		return timerList;
	}

	public String getArgs() {
		return args;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = new byte[LEN];
		int pos = 0;
		// Copies lightState up to its own length but always advances pos by 4, so the mac field
		// starts at 44 whatever size lightState has.
		for (int i = 0; i < this.lightState.length; i++) {
			data[i] = lightState[i];
		}
		pos += 4;
		ByteUtils.writeBytes(data, ByteUtils.encodeMac(this.qcaBingedMac),
				pos);
		pos += 40;
		// Needs at least 8 entries in timerList. A shorter list passed to setTimerList makes
		// get(i) throw here.
		for (int i = 0; i < 8; i++) {
			ByteUtils.writeBytes(data, timerList.get(i).getBytes(),
					pos);
			pos += 88;
		}
		// connect
		ByteUtils.writeBytes(data, connect.getBytes(), pos);
		pos += 88;
		// remote host
		ByteUtils.writeBytes(data, ByteUtils.ipToBytes(remote_server), pos);

		pos += 4;

		ByteUtils.writeBytes(data, ByteUtils.ipToBytes(ntp_server), pos);
		pos += 4;
		ByteUtils.writeBytes(data, ByteUtils.dateToBytes(system_time), pos);
		pos += 8;
		byte[] argsbytes = null;
		try {
			// Null or empty args become 32 zero bytes, so the block still reaches its full length.
			if (args != null && !"".equals(args)) {
				argsbytes = args.getBytes("gb2312");
			} else {
				argsbytes = new byte[32];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.writeBytes(data, argsbytes, pos);
		return data;
	}

	public Connect getConnect() {
		return connect;
	}

	public int getLenth() {
		return LEN;
	}

	public byte[] getLightState() {
		return lightState;
	}

	public String getMacPass() {
		return macPass;
	}

	public String getNtp_server() {
		return ntp_server;
	}

	public String getQcaBingedMac() {
		return qcaBingedMac;
	}

	public String getRemote_server() {
		return remote_server;
	}

	public Date getSystem_time() {
		return system_time;
	}

	/**
	 * Stamps each timer with its list index as its code, then returns only those whose isUse is 1.
	 * For example, with slots 2 and 5 in use it returns two timers coded 2 and 5. The returned
	 * list holds the same objects as timerList, and every timer gets a code, used or not.
	 */
	public ArrayList<CS_Timer> getUsedTimerList() {

		ArrayList<CS_Timer> timers = new ArrayList<CS_Timer>();
		for (int i = 0; i < timerList.size(); i++) {
			CS_Timer timer = timerList.get(i);
			timer.setCode((byte) i);
			if (timer.getIsUse() == 1)
				timers.add(timerList.get(i));
		}
		return timers;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public void setConnect(Connect connect) {
		this.connect = connect;
	}

	public void setLightState(byte[] lightState) {
		this.lightState = lightState;
	}

	public void setMacPass(String macPass) {
		this.macPass = macPass;
	}

	public void setNtp_server(String ntp_server) {
		this.ntp_server = ntp_server;
	}

	public void setQcaBingedMac(String qcaBingedMac) {
		this.qcaBingedMac = qcaBingedMac;
	}

	public void setRemote_server(String remote_server) {
		this.remote_server = remote_server;
	}

	public void setSystem_time(Date system_time) {
		this.system_time = system_time;
	}

	public void setTimerList(ArrayList<CS_Timer> timerList) {
		this.timerList = timerList;
	}
}
