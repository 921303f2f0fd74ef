/*
 * Maps the 56-byte local packet header to and from fields. One constructor fills defaults for an
 * outgoing command, another parses a byte array at an offset, and getBytes writes the fields back
 * at fixed offsets. Those offsets are version 0, type 1, command 2, flags 3, length 4–5, device
 * type 6–7, serial 8–11, check code 12–15, MD5 32–47 and MAC from 48; getBytes leaves bytes 16–31
 * zero and parsing ignores them. Command and device type travel as small numbers: parsing uses
 * them as positions in the Cmd and DeviceType value arrays, and getBytes takes them from num().
 * PDCZ builds these headers and puts each payload right after them.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

/**
 * 本地数据头
 */
public class HeaderL {
    /**
     * Byte length of the header; payloads start at this offset, and parsing needs at least this
     * many bytes after start.
     */
    public final static int SIZE = 56;
    /**
     * Hex text of the four check bytes at offset 12; getBytes decodes it back to bytes, and
     * parsing stores the same kind of hex text.
     */
    public static final String CHECKCODE = "5c6c5c6c";

    /**
     * 协议版本号
     */
    private int version;
    /**
     * 保留字段
     */
    private int type;
    /**
     * 命令码
     */
    private Cmd cmd;
    /**
     * 预留，目前为1
     */
    private int flags;
    /**
     * 数据长度
     */
    private int len;
    /**
     * 设备类型
     */
    private DeviceType deviceType;
    /**
     * 序列号
     */
    private int serial;
    /**
     * 特征码，为0x5c6c5c6c
     */
    private String checkCode;
    /**
     * md5校验值，16个字节，用hex字符串表示
     */

    private String md5;
    /**
     * 设备标识符
     */
    private String mac;

    public HeaderL() {
    }

    /**
     * Builds an outgoing header with version, type, flags and serial all 1 and a socket device
     * type; len is the whole packet length including these 56 bytes, and md5 is the hash of a
     * fixed literal, not of any caller value.
     */
    public HeaderL(Cmd cmd, String mac, int len) {
        setVersion(1);
        setType(1);
        setCmd(cmd);
        setFlags(1);
        setLen(len);
        setDeviceType(DeviceType.socket);
        setSerial(1);
        setCheckCode(CHECKCODE);
        setMd5(DataHelper.getMd5("d5home"));
        setMac(mac);
    }

    /**
     * Parses SIZE bytes from start; on shorter input it only logs and leaves every field at its
     * default (0 or null), so callers get no exception and must check the fields themselves.
     */
    public HeaderL(byte[] data, int start) {
        if (data.length - start < SIZE) {
            System.err.println("Wrong HeaderL data length=" + data.length + ",data=" + DataHelper.byteArrayToHexString(data));
        } else {
            setVersion(data[start]);
            setType(data[start + 1]);
            // data[start+2] is a signed byte, so a code of 0x80 or above becomes negative and
            // valueAt returns null, as it also does for any position past the last value.
            setCmd(valueAt(Cmd.values(), data[start + 2]));
            setFlags(data[start + 3]);
            setLen(DataHelper.little_byteToShort(data, start + 4));
            setDeviceType(valueAt(DeviceType.values(), DataHelper.little_byteToShort(data, start + 6)));
            setSerial(DataHelper.byteToInt(data, start + 8));
            setCheckCode(DataHelper.byteArrayToHexString(data, start + 12, 4));
            setMd5(DataHelper.byteArrayToHexString(data, start + 32, 16));
            setMac(DataHelper.getMac(data, start + 48, 8));
        }
    }

    /**
     * Looks a value up by array position, logging and returning null instead of throwing on a bad
     * index; with five values, index 5 or -1 both give null.
     */
    private static <T> T valueAt(T[] values, int index) {
        if (index < 0 || index >= values.length) {
            System.err.println("Wrong HeaderL value index=" + index);
            return null;
        }
        return values[index];
    }

    /**
     * Serializes into a fresh 56-byte array; cmd and deviceType must be non-null because their
     * num() is called, and the check code and md5 must be hex text. The length is narrowed to a
     * short, so only its low 16 bits survive, e.g. 70000 is written as 4464.
     */
    public byte[] getBytes() {
        byte[] data = new byte[SIZE];
        data[0] = (byte) getVersion();
        data[1] = (byte) getType();
        data[2] = getCmd().num();
        data[3] = (byte) getFlags();
        System.arraycopy(DataHelper.shortToByteArray((short) getLen()), 0, data, 4, 2);
        System.arraycopy(DataHelper.shortToByteArray(getDeviceType().num()), 0, data, 6, 2);
        System.arraycopy(DataHelper.intToByteArray(getSerial()), 0, data, 8, 4);
        System.arraycopy(DataHelper.hexStringToByteArray(getCheckCode()), 0, data, 12, 4);
        byte[] b = DataHelper.hexStringToByteArray(getMd5());
        // Copies as many bytes as the md5 hex decodes to, so that length decides how much of the
        // area from offset 32 is filled.
        System.arraycopy(b, 0, data, 32, b.length);
        // The MAC bytes go through DataHelper's reordering before landing at 48; parsing reads 8
        // bytes from there through getMac.
        b = DataHelper.reorderBytes(DataHelper.macStringToByteArray(getMac()));
        System.arraycopy(b, 0, data, 48, b.length);
        return data;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public Cmd getCmd() {
        return cmd;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getFlags() {
        return flags;
    }

    public int getLen() {
        return len;
    }

    public String getMac() {
        return mac;
    }

    public String getMd5() {
        return md5;
    }

    public int getSerial() {
        return serial;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCmd(Cmd cmd) {
        this.cmd = cmd;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Narrows to a byte before storing, so the getter returns a value in -128..127; 300 is stored
     * as 44.
     */
    public void setVersion(int version) {
        this.version = (byte) version;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("version:").append(getVersion()).append(",");
        buffer.append("type:").append(getType()).append(",");
        buffer.append("cmd:").append(getCmd()).append(",");
        buffer.append("flags:").append(getFlags()).append(",");
        buffer.append("len:").append(getLen()).append(",");
        buffer.append("deviceType:").append(getDeviceType()).append(",");
        buffer.append("serial:").append(getSerial()).append(",");
        buffer.append("checkCode:").append(getCheckCode()).append(",");
        buffer.append("MD5:").append(getMd5()).append(",");
        buffer.append("Mac:").append(getMac());
        return buffer.toString();
    }
}
