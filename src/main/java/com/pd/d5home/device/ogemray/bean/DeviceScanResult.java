/*
 * Describes one discovered device, built by hand from type, MAC, name and ID, or parsed from a
 * reply buffer. The whole buffer goes to LocalHeader, and any data after offset 56 depends on the
 * buffer length. A 60-byte reply ends in an error code that sets the online, lock and
 * wrong-password flags. A 96-byte reply ends in a 40-byte Find record that holds the switch state,
 * which isOnOff and setOnOff read and write through byte 0 of Find's state array.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.util.DateUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class DeviceScanResult implements Serializable {
	private static final long serialVersionUID = 17273456L;
	//智能设备分类 0 桌面雷达 1墙面雷达
	private int deviceType = 1;
	
    private LocalHeader localHeader;
    
    private Find find;
    
    //异地On
    private int remoteOnLine= 0;
    
	private String mac;
	
	private String ip;
	
	private String model;
	
	private String nickname;
	
	private Date lastFreshTime;
	
	private String device_id;
	
	private String phoneMac;
	
	private boolean isTcpOnLine = false;
	
	private boolean isUdpOnLine = false;
	
	private String total_runtime ;
	
	private int corporationId;
	/**
	 * @param deviceType --deviceType
	 * @param deviceMac
	 * @param deviceName
	 * @param deviceID
	 */
	public DeviceScanResult(int deviceType, String deviceMac, String deviceName, String deviceID) {
		// This path leaves localHeader and find null, so isOnOff and setOnOff need setFind first.
		super();
		this.deviceType = deviceType;
		this.mac = deviceMac;
		this.nickname = deviceName;
		this.lastFreshTime = new Date();
		this.device_id = deviceID;
	}
	
	public DeviceScanResult(byte[] bytes,boolean isTcpOnLine)
	{
		// MAC and device type come from the header, replacing the field default of 1.
		this.localHeader = new LocalHeader(bytes);
		this.mac = this.localHeader.getMac();
		this.deviceType =this.localHeader.getDevicetype();
		this.isTcpOnLine = isTcpOnLine;
		if (bytes.length == 60)//带错误码的
		{
			// These codes match ErrInfo: -10004 (QCA_CONTROL_ERR_ONFFLINE) clears isTcpOnLine even
			// when the caller passed true, -10001 (QCA_CONTROL_ERR_MAC) sets isLocked, -10000
			// (QCA_CONTROL_ERR_PASSWD) sets isErrPass, and any other code clears isLocked.
			int errCode = ByteUtils.bytesToInt(Arrays.copyOfRange(bytes, 56, 60),0);
			//ONFLINE -10004
			if (errCode == -10004)
				this.isTcpOnLine = false;
			else if (errCode == -10001)
				this.isLocked = true;
			else if (errCode == -10000)
				this.isErrPass = true;
			else
				this.isLocked = false;
		}
		// Only a length of exactly 96 yields a Find; any other length leaves find null.
		if (bytes.length == 96)
		{
			byte[] endResultBytes = new byte[40];
			System.arraycopy(bytes, 56, endResultBytes, 0, 40);
			this.find = new Find(endResultBytes);
		}
	}
	
	
	public boolean equals(DeviceScanResult other)
	{
		// Compares MAC strings only, ignoring IP and state; this.mac must be non-null.
		if (this.mac.equals(other.getDeviceMac()))
			return true;
		else
			return false;
	}
	/**
	 * 判断是本机内的设备
	 * @param other
	 * @return
	 */
	public boolean equalsAll(DeviceScanResult other)
	{
		// Returns false when either has no Find record or this has no IP, so isOnOff is never
		// reached with a null find.
		if((this.find == null)||(other.getFind() == null)||(DateUtils.isBlank(this.ip))||(!this.ip.equals(other.getIp())))
		{
			return false;
		}
		// Both devices count as matching when their on/off bit is equal and isLocked gives the
		// same result, header-flag fallback included.
		if (this.isOnOff() == other.isOnOff()  && this.isLocked() == other.isLocked() )
			return true;
		else
			return false;
	}
	
	public int getCorporationId() {
		return corporationId;
	}
	
	public String getDeviceMac() {
		return mac;
	}

	public String getDeviceName() {
		return nickname;
	}

	public int getDeviceType() {
		return deviceType;
	}
	
	public String getDevice_id() {
		return device_id;
	}

	public Find getFind() {
		return find;
	}

	public String getIp() {
		return ip;
	}
	
	public Date getLastFreshTime() {
		return lastFreshTime;
	}

	public LocalHeader getLocalHeader() {
		return localHeader;
	}

	public String getModel() {
		return model;
	}
	
	public String getPhoneMac() {
		return phoneMac;
	}
	
	public int getRemoteOnLine() {
		return remoteOnLine;
	}

	public String getTotal_runtime() {
		return total_runtime;
	}
	/**
	 * 是否加锁
	 */
	private boolean isLocked = false;
	/**
	 * 密码错误
	 */
	public boolean isErrPass =false;
	/**
	 * An explicit lock set by an error code or setLocked wins; otherwise the header flag decides,
	 * and with no header the result is false.
	 */
	public boolean isLocked()
    {
		if(this.isLocked)
		{
			return true;
		}
		else
		{
			if (this.localHeader != null) 
			{
				byte flag = this.localHeader.getFlag();
				// flag 为 2 或 6 时视为加锁
				if((flag==2)||(flag==6))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
    }
	
	public boolean isOnOff()
    {
		// Only the value 1 in byte 0 counts as on, so any other value, such as 2, reads as off.
		return find.getState()[0] == 1;
    }

	public boolean isTcpOnLine() {
		return isTcpOnLine;
	}

	public boolean isUdpOnLine() {
		return isUdpOnLine;
	}

	public void setCorporationId(int corporationId) {
		this.corporationId = corporationId;
	}


	public void setDeviceMac(String deviceMac) {
		this.mac = deviceMac;
	}

	public void setDeviceName(String deviceName) {
		this.nickname = deviceName;
	}

	public void setDeviceType(byte deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @param deviceid
	 */
	public void setDevice_id(String deviceid) {
		this.device_id = deviceid;
	}
	
	public void setFind(Find find) {
		this.find = find;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setLastFreshTime(Date lastFreshTime) {
		this.lastFreshTime = lastFreshTime;
	}

	public void setLocalHeader(LocalHeader localHeader) {
		this.localHeader = localHeader;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Writes into the array that Find.getState returns, so the change shows up in the Find object
	 * itself.
	 */
	public void setOnOff(boolean ison)
    {
		if(ison)
		{
			this.find.getState()[0] = 1;
		}
		else
		{
			this.find.getState()[0] = 0;
		}
    }

	public void setPhoneMac(String phoneMac) {
		this.phoneMac = phoneMac;
	}

	public void setRemoteOnLine(int remoteOnLine) {
		this.remoteOnLine = remoteOnLine;
	}

	public void setTcpOnLine(boolean isTcpOnLine) {
		this.isTcpOnLine = isTcpOnLine;
	}

	public void setTotal_runtime(String total_runtime) {
		this.total_runtime = total_runtime;
	}

	public void setUdpOnLine(boolean isUdpOnLine) {
		this.isUdpOnLine = isUdpOnLine;
	}

	
}
