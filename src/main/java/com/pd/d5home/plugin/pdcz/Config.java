/*
 * Reads and writes a device's 900-byte configuration block at fixed offsets. Layout: switch at 0,
 * MAC at 4, MD5 at 28, eight 88-byte timers at 44, connection block at 748, remote and NTP server
 * addresses at 836 and 840, time at 844, 32 flag bytes at 852 and power data at 884. setData and
 * getBytes use the same offsets, so a parsed block can be written back. bindMac is not part of the
 * block.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

import java.util.Date;

/**
 * 插座配置协议
 */
public class Config extends Device {
    /**
     * 对象大小
     */
    public static final int SIZE = 900;
	/**
	 * 绑定的mac
	 */
    private String bindMac;
    /**
     * 连接通道配置88 字节
     */
    private Connect connect;
	/**
	 * MD5
	 */
    private String md5;
    /**
     * 时间同步服务ip地址
     */
    private String ntpServer;
    /**
     * 设备开关
     */
    private boolean onOff;
    /**
     * 能耗统计对象
     */
    private Power power;
    /**
     * 远程服务器ip地址
     */
    private String remoteServer;
    /**
     * 系统时间
     */
    private Date systemTime;
    /**
     * 最大8组，长度：8*88=704
     */
	private Timer[] timer = new Timer[8];
    /**
     * 数据更新与对时辅助操作标志位数据
     */
    private byte arg[]=new byte[32];

    /**
     * Leaves every timer slot null and other objects unset, so getBytes needs them filled first.
     */
    public Config() {
    }

    public Config(byte[] data, int offest) {
        setData(data, offest);
    }
    
    /**
	 * 获取辅助参数的值
	 */

    public byte[] getArg() {
		// Returns the stored array itself, so changes to it show up in the next getBytes.
		return arg;
	}

    
    /**
     * 获取绑定的mac
     */
	public String getBindMac() {
		return bindMac;
	}

	/**
     * 返回字节数组
     */
    public byte[] getBytes() {
		// Needs MAC, MD5, all eight timers, connect, both server addresses, systemTime and power
		// set, because each is read without a null check.
		byte[] result = new byte[SIZE];
		result[0] = (byte) (isOnOff() ? 1 : 0);
		byte[] macBytes = DataHelper.macStringToByteArray(getMac());
		System.arraycopy(macBytes, 0, result, 4, macBytes.length);
		byte[] md5Bytes = DataHelper.hexStringToByteArray(getMd5());
		System.arraycopy(md5Bytes, 0, result, 28, md5Bytes.length);
		// Timer i starts at 44 + i*88; the last, i=7, covers 660 to 747, ending where the
		// connection block starts.
		for (int i = 0; i < 8; i++) {
			System.arraycopy(timer[i].getBytes(), 0, result, 44 + i * 88, 88);
		}
		System.arraycopy(getConnect().getBytes(), 0, result, 748, 88);
		byte[] remoteServerByte = DataHelper.ipToBytesByReg(remoteServer);
		System.arraycopy(remoteServerByte, 0, result, 836, 4);
		byte[] ntpServerByte = DataHelper.ipToBytesByReg(ntpServer);
		System.arraycopy(ntpServerByte, 0, result, 840, 4);
		// The time is written as the 8-byte form of epoch milliseconds, the value setData reads
		// back.
		byte[] systemTimeBytes = DataHelper.longToByteArray(systemTime.getTime());
		System.arraycopy(systemTimeBytes, 0, result, 844, 8);
		// Copies exactly 32 bytes, so arg must hold at least 32.
		System.arraycopy(arg, 0, result, 852, 32);
		System.arraycopy(power.getBytes(), 0, result, 884, 16);
		return result;
	}

    /**
     * 获取Connect连接配置
     */
    public Connect getConnect() {
        return connect;
    }

    /**
     * 获取MD5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 获取时间同步服务ip地址
     */
    public String getNtpServer() {
        return ntpServer;
    }

    /**
     * 获取能耗统计对象
     */
    public Power getPower() {
        return power;
    }

    /**
     * 获取远程服务器ip地址
     */
    public String getRemoteServer() {
        return remoteServer;
    }

    /**
     * 获取系统时间
     */
    public Date getSystemTime() {
        return systemTime;
    }

    /**
     * 获取最多八组的Timer数据
     */
    public Timer[] getTimer() {
        return timer;
    }

    /**
     * 获取设备开关
     */
    public boolean isOnOff() {
        return onOff;
    }

    /**
	 * 设置辅助参数
	 * @param arg
	 */
	public void setArg(byte[] arg) {
		this.arg = arg;
	}

	/**
	 * 设置绑定的mac
	 * 
	 * @param bindMac
	 */
	public void setBindMac(String bindMac) {
		this.bindMac = bindMac;
	}

	public void setConnect(Connect connect) {
        this.connect = connect;
    }

    /**
     * 解析字节数组数据
     */
    public void setData(byte[] data, int offset) {
        // Too-short input is logged and ignored, leaving all fields as they were.
        if (data.length - offset < SIZE) {
            System.err.println("Wrong Config data length=" + data.length + ",data=" + DataHelper.byteArrayToHexString(data));
            return;
        }
        setOnOff(data[offset] == 1);
        // The MAC region is read as 8 bytes (offsets 4 to 11) even though getBytes writes the
        // converter's output length.
        setMac(DataHelper.getMac(data, offset + 4, 8));
        byte[] md5Bytes = new byte[32];
        System.arraycopy(data, offset + 12, md5Bytes, 0, 32);
        // The 32 bytes copied from offset+12 are trimmed to their last 16, so the MD5 comes from
        // bytes 28 to 43, where getBytes writes it.
        setMd5(DataHelper.byteArrayToHexString(md5Bytes, 16, 16));
        Timer[] aTimers = new Timer[8];
        for (int j = 0; j < 8; j++) {
            aTimers[j] = new Timer(data, offset + 44 + j * 88);
        }
        setTimer(aTimers);
        Connect connect = new Connect(data, offset + 44 + 88 * 8);
        setConnect(connect);
        // 44 + 88*8 + 88 = 836, the remote server slot; NTP follows at 840.
        setRemoteServer(DataHelper.intToIp(DataHelper.byteToInt(data, offset + 44 + 88 * 8 + 88)));
        setNtpServer(DataHelper.intToIp(DataHelper.byteToInt(data, offset + 44 + 88 * 8 + 88 + 4)));
        setSystemTime(new Date(DataHelper.byteToLong(data, offset + 44 + 88 * 8 + 88 + 4 + 4)));
        byte[] arg=new byte[32];
        System.arraycopy(data, offset + 44 + 88 * 8 + 88 + 4 + 4 + 8, arg, 0, 32);
        setArg(arg);
        // Power parsing starts at 884, the last 16 bytes of the block.
        Power power = new Power(data, offset + 44 + 88 * 8 + 88 + 4 + 4 + 8 + 32);
        setPower(power);
    }

    
    /**
     * 设置MD5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 设置时间同步服务ip地址
     */
    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    /**
     * 设置设备开关
     */
    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    /**
     * 设置能耗统计对象
     */
    public void setPower(Power power) {
        this.power = power;
    }

    /**
     * 设置远程服务器ip地址
     */
    public void setRemoteServer(String remoteServer) {
        this.remoteServer = remoteServer;
    }

    /**
     * 设置系统时间
     */
    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * 设置最多八组的Timer数据
     */
    public void setTimer(Timer[] timer) {
        this.timer = timer;
    }

}
