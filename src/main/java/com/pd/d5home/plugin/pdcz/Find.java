/*
 * Holds one device found by broadcast: setData parses its reply from a given offset and stores the
 * sender's IP beside it. Flags, state, firmware version and runtime come from fixed positions
 * after a HeaderL parsed at the same offset. equals and hashCode depend only on the header's MAC,
 * so a device heard twice counts as one entry in sets and lists. The nickname is not parsed; it
 * stays empty until setNickName.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

/**
 * UDP广播设备是否在线
 */
public class Find {
    /**
     * 对象大小
     */
    public static final int SIZE = 40;
    /**
     * 是否已设密码
     */
    private boolean hasPwd;
    /**
     * 头部
     */
    private HeaderL headerL;
    /**
     * ip地址
     */
    private String ip;
    /**
     * 是否已被绑定
     */
    private boolean isBound;
    /**
     * 设备开关
     */
    private boolean onOff;
    /**
     * 初始化事件
     */
    private int runtime;
    /**
     * 设备状态
     */
    private int state;
    /**
     * 固件版本号
     */
    private String version;
    /**
     * 设备昵称
     */
    private String nickName = "";

    public Find() {
    }

    public Find(byte[] data, int offset, String ip) {
        setData(data, offset, ip);
    }

    /**
     * 按mac比较是否相同
     *
     * @return true：相同
     */
    @Override
    public boolean equals(Object obj) {
        // MACs match regardless of case. A header-less Find, as left by rejected input, cannot be
        // compared.
        return (obj instanceof Find)
                && ((Find) obj).getHeaderL().getMac()
                .equalsIgnoreCase(getHeaderL().getMac());
    }

    /**
     * 获取头部
     */
    public HeaderL getHeaderL() {
        return headerL;
    }

    /**
     * 获取ip地址
     */
    public String getIp() {
        return ip;
    }

    /**
     * 获取设备昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 获取初始化事件
     */
    public int getRuntime() {
        return runtime;
    }

    /**
     * 获取设备状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取固件版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 由mac后4字节计算
     */
    @Override
    public int hashCode() {
        // Hash is the int from the last four bytes of the MAC's byte form; it needs headerL set.
        byte[] mac = DataHelper.macStringToByteArray(getHeaderL().getMac());
        return DataHelper.byteToInt(mac, mac.length - 4);
    }

    /**
     * 是否已被绑定
     *
     * @return true：已被绑定
     */
    public boolean isBound() {
        return isBound;
    }

    /**
     * 是否已设密码
     *
     * @return true：已设密码
     */
    public boolean isHasPwd() {
        return hasPwd;
    }

    /**
     * 开关
     *
     * @return true：开启
     */
    public boolean isOnOff() {
        return onOff;
    }

    /**
     * 设置是否已被绑定
     *
     * @param isBound
     *            是否已被绑定
     */
    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    /**
     * 设置数据
     *
     * @param data
     *            数据
     * @param offset
     *            偏移值
     * @param ip
     *            ip地址
     */
    public void setData(byte[] data, int offset, String ip) {
        // Needs 96 bytes from the offset; shorter input is logged and leaves the object unchanged,
        // with headerL still null.
        if (data.length - offset < 96) {
            System.err.println("Wrong Find data length=" + data.length
                    + ",data=" + DataHelper.byteArrayToHexString(data));
            return;
        }
        setHeaderL(new HeaderL(data, offset));
        // Both the bound and password flags come from header byte 3: characters 6 and 5 of its bit
        // string.
        setBound(DataHelper.byte2bits(data[offset + 3]).charAt(6) == '1');
        setHasPwd(DataHelper.byte2bits(data[offset + 3]).charAt(5) == '1');
        // State is the int at offset 56; the on/off flag is character 7 of the bit string of that
        // same first byte.
        setState(DataHelper.byteToInt(data, offset + 56));
        setOnOff(DataHelper.byte2bits(data[offset + 56]).charAt(7) == '1');
        // Version is 32 bytes at 60, trimmed of padding; runtime follows at 92, whose 4 bytes end
        // at 96, the minimum length checked above.
        setVersion(new String(data, offset + 56 + 4, 32).trim());
        setRuntime(DataHelper.byteToInt(data, offset + 56 + 36));
        setIp(ip);
    }

    /**
     * 设置是否已设密码
     *
     * @param hasPwd
     *            是否已设密码
     */
    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    /**
     * 设置头部
     *
     * @param headerL
     *            头部
     */
    public void setHeaderL(HeaderL headerL) {
        this.headerL = headerL;
    }

    /**
     * 设置ip地址
     *
     * @param ip
     *            ip地址
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 设置设备昵称
     *
     * @param nickName
     *            设备昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 设置开关
     *
     * @param onOff
     *            true：开启
     */
    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    /**
     * 设置初始化事件
     *
     * @param runtime
     *            初始化事件
     */
    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    /**
     * 设置设备状态
     *
     * @param state
     *            设备状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置固件版本号
     *
     * @param version
     *            固件版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
