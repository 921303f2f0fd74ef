/*
 * Builds binary command frames for a device and hands them to a network sender. Each method writes
 * its frame into the Device with setPayload. It then either starts a fresh thread running
 * UdpCommandThread for direct LAN delivery or submits a DeviceTask to the shared TcpCommThread.
 * Local frames begin with a 56-byte HeaderL whose length argument is the whole frame size. Remote
 * frames prefix a 40-byte RomoteHeader or HeaderR, give the inner HeaderL the phone device type,
 * and mostly size the outer header as body plus 40.
 */
package com.pd.d5home.device.ogemray.smartconfig;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.net.TcpCommThread;
import com.pd.d5home.device.net.UdpCommandThread;
import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.BoundMac;
import com.pd.d5home.device.ogemray.bean.LocalHeader.CMD;
import com.pd.d5home.device.ogemray.bean.PassWord;
import com.pd.d5home.device.ogemray.bean.RomoteHeader;
import com.pd.d5home.device.ogemray.bean.Server;
import com.pd.d5home.device.ogemray.bean.Timer;
import com.pd.d5home.plugin.pdcz.Cmd;
import com.pd.d5home.plugin.pdcz.DeviceType;
import com.pd.d5home.plugin.pdcz.HeaderL;
import com.pd.d5home.plugin.pdcz.HeaderR;
import com.pd.d5home.plugin.pdcz.PDCZ;
import com.pd.d5home.data.DeviceTask;

public class DeviceCommands {
	
	/**
	 * Read fresh on every call, so each frame carries whatever encoded phone the local store holds
	 * at that moment.
	 */
	private static String account() {
		return AppManager.getInstance().getLocalStore().getEncodedPhone();
	}
	
	
	public static void sendRconfigLocal(Device ogDevice)
	{		
		byte[] payload = new HeaderL(Cmd.rconfig, account(), 56).getBytes();
		ogDevice.setPayload(payload);
		Thread udpTask = new Thread(new UdpCommandThread(ogDevice));
		udpTask.start();
	}
	
	public static void sendRconfigPlain(Device ogDevice)
	{		
		PDCZ cz = new PDCZ();
		// Unlike the other rconfig senders, this one takes the whole frame from PDCZ, keyed by the
		// device MAC, and sends it over TCP.
		byte[] payload = cz.rconfig("d5home", account(), ogDevice.getScanResult().getDeviceMac());
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}
	
	public static void sendRconfigSocket(Device ogDevice)
	{		
		byte[] payload = new HeaderL(Cmd.rconfig, account(), 56).getBytes();
		ogDevice.setPayload(payload);
		Thread udpTask = new Thread(new UdpCommandThread(ogDevice));
		udpTask.start();
	}
	
	public static void sendRconfigRemote(Device ogDevice)
	{		
		HeaderL header = new HeaderL(Cmd.rconfig, account(), 56);
		header.setDeviceType(DeviceType.phone);
		// The command byte is the ordinal of CMD.rconfig, so reordering that enum changes what
		// goes on the wire; 96 is the 40-byte outer header plus the 56-byte local header.
		RomoteHeader romoteHeader = new RomoteHeader((byte)CMD.rconfig.ordinal(), account(), ogDevice.getScanResult().getDeviceMac(), 96);
		byte[] headerBytes = romoteHeader.getBytes();
		byte[] localHeaderBytes = header.getBytes();
		byte[] payload = ByteUtils.concat(headerBytes, localHeaderBytes);
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}
	
	public static void sendOnOffLocal(Device ogDevice)
	{
		// 128 is passed as the frame length whatever size the on/off body turns out to be.
		HeaderL header = new HeaderL(Cmd.onoff, account(), 128);
		byte[] headerBytes = header.getBytes();
		byte[] onOffBytes = ogDevice.getOnOff().getBytes();
		byte[] payload = ByteUtils.concat(headerBytes, onOffBytes);
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		// The UDP task is given the on/off entry's number, taken from the same object whose bytes
		// form the body.
		udpTask.setTimerNumber(ogDevice.getOnOff().getNumber());
		new Thread(udpTask).start();
	}
	
	public static void sendOnOffRemote(Device ogDevice)
	{
		HeaderL header = new HeaderL(Cmd.onoff, account(), 128);
		header.setDeviceType(DeviceType.phone);
		byte[] body = ByteUtils.concat(header.getBytes(), ogDevice.getOnOff().getBytes());
		
		// The length comes from the actual body; with an 8-byte on/off body this is 64 + 40 = 104.
		RomoteHeader romoteHeader = new RomoteHeader((byte)CMD.onoff.ordinal(), account(), ogDevice.getScanResult().getDeviceMac(), body.length+40);
		byte[] headerBytes = romoteHeader.getBytes();
		byte[] payload = ByteUtils.concat(headerBytes, body);
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}
	
	public static void sendBoundLocal(Device ogDevice)
	{	
		// 62 bytes: the 56-byte header, then a 6-byte BoundMac; when the device is not locked
		// those 6 bytes stay zero.
		byte[] payload = new byte[62];
		HeaderL header = new HeaderL(Cmd.bound, account(), 56+6);
		byte[] headerBytes = header.getBytes();
		System.arraycopy(headerBytes, 0, payload, 0, 56);	
		if (ogDevice.isLocked()) {
			BoundMac bound = new BoundMac(account());
			byte[] boundByte = bound.getBytes();
			System.arraycopy(boundByte, 0, payload, 56, 6);
		}
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		new Thread(udpTask).start();
	}
	
	public static void sendBoundRemote(Device ogDevice)
	{	
		byte[] payload = new byte[62];
		HeaderL header = new HeaderL(Cmd.bound, account(), 56+6);
		header.setDeviceType(DeviceType.phone);
		System.arraycopy(header.getBytes(), 0, payload, 0, 56);	
		if (ogDevice.isLocked()) {
			BoundMac bound = new BoundMac(account());
			System.arraycopy(bound.getBytes(), 0, payload, 56, 6);
		}
		
		// Here the outer length is 62 + 40 = 102, and the inner frame is copied behind the remote
		// header.
		RomoteHeader romoteHeader = new RomoteHeader((byte)CMD.bound.ordinal(), account(), ogDevice.getScanResult().getDeviceMac(), payload.length+40);
		byte[] headerBytes = romoteHeader.getBytes();
		payload = ByteUtils.concat(headerBytes, payload);
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}
	
	public static void sendInit(Device ogDevice)
	{		
		byte[] payload = new HeaderL(Cmd.init, account(), 56).getBytes();
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		// Init is the only command whose UDP task is given the device serial number as its id.
		udpTask.setDeviceId(ogDevice.getSerialNo());
		new Thread(udpTask).start();
	}
	
	public static void sendSetServer(Device ogDevice)
	{	
		// Eight bytes of Server data holding Common.SERVER_IP follow the 56-byte header to fill
		// the 64-byte frame.
		byte[] payload = new byte[64];
		System.arraycopy(new HeaderL(Cmd.setServer, account(), 64).getBytes(), 0, payload, 0, 56);	
		Server server = new Server();
		server.setServerIp(Common.SERVER_IP);
		byte[] serverByte = server.getBytes();
		System.arraycopy(serverByte, 0, payload, 56, 8);
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		new Thread(udpTask).start();
	}
	
	public static void sendPasswordSet(Device ogDevice) 
	{
		// Bytes 56 to 71 of the 88-byte frame are left zero, and the password digest goes at 72.
		byte[] payload = new byte[88];
		System.arraycopy(new HeaderL(Cmd.passwd, account(), 88).getBytes(), 0, payload, 0, 56);			
		String pwd = "d5home";
		// the new password's 16-byte MD5 in the second half of the body, as PDCZ.password lays it out
		byte[] pwdArray = ByteUtils.hexToBytes(ByteUtils.encodeString(pwd));
		System.arraycopy(pwdArray, 0, payload, 72, pwdArray.length);			
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		new Thread(udpTask).start();
	}
	
	public static void sendPasswordClear(Device ogDevice) 
	{
		byte[] payload = new byte[88];
		System.arraycopy(new HeaderL(Cmd.passwd, account(), 88).getBytes(), 0, payload, 0, 56);
		
		PassWord pwdClear = new PassWord();
		pwdClear.setNullPassword();
		byte[] pwdArray = "".getBytes();
		System.arraycopy(pwdArray, 0, payload, 56, pwdArray.length);			
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		new Thread(udpTask).start();
	}
	
	public static void sendPasswordRemoteFrame(Device ogDevice) 
	{
		// 128 bytes: a 40-byte HeaderR at 0, then at 40 a 56-byte local header that declares 88
		// bytes, with type 0 and a fixed serial; bytes 96 to 127 stay zero.
		byte[] payload = new byte[128];
		HeaderR header = new HeaderR(Cmd.passwd, account(), ogDevice.getScanResult().getDeviceMac(), payload.length);			
		System.arraycopy(header.getBytes(), 0, payload, 0, 40);			
		HeaderL clearPassword = new HeaderL(Cmd.passwd, account(), 88);
		clearPassword.setDeviceType(DeviceType.phone);
		clearPassword.setType((byte)0);
		clearPassword.setSerial(0x152CD11D);
		byte[] head = clearPassword.getBytes();		
		System.arraycopy(head, 0, payload, 40, 56);			
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}

	public static void sendTimerLocal(Device ogDevice)
	{	
		// The 8-byte Timer built from the device time fills bytes 56 to 63.
		byte[] payload = new byte[64];
		System.arraycopy(new HeaderL(Cmd.timer, account(), 64).getBytes(), 0, payload, 0, 56);	
		
		Timer timer = new Timer();
		timer.setDate(ogDevice.getTime());
		byte[] timerByte = timer.getBytes();
		System.arraycopy(timerByte, 0, payload, 56, 8);
		ogDevice.setPayload(payload);
		UdpCommandThread udpTask = new UdpCommandThread(ogDevice);
		new Thread(udpTask).start();
	}
	
	public static void sendTimerRemote(Device ogDevice)
	{	
		byte[] payload = new byte[64];
		HeaderL header = new HeaderL(Cmd.timer, account(), payload.length);
		header.setDeviceType(DeviceType.phone);		
		System.arraycopy(header.getBytes(), 0, payload, 0, 56);	
		
		Timer timer = new Timer();
		timer.setDate(ogDevice.getTime());
		byte[] timerByte = timer.getBytes();
		System.arraycopy(timerByte, 0, payload, 56, 8);
		
		// The outer length is 64 + 40 = 104, and the ordinal of CMD.timer becomes the command
		// byte.
		RomoteHeader romoteHeader = new RomoteHeader((byte)CMD.timer.ordinal(), account(), ogDevice.getScanResult().getDeviceMac(), payload.length+40);
		byte[] headerBytes = romoteHeader.getBytes();
		
		payload = ByteUtils.concat(headerBytes, payload);
		ogDevice.setPayload(payload);
		TcpCommThread.getInstance().submitTask(new DeviceTask(ogDevice));
	}
	
}
