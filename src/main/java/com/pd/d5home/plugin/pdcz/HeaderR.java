/*
 * Maps the 40-byte remote header, which PDCZ places before a local packet when a request goes
 * through a remote path. Offsets are version 0, flag 1, command 2, header length 3, source MAC 4,
 * destination MAC 12, an 8-byte check code at 20–27, channel 28, sequence 32 and total length 36.
 * The two setData overloads fill the fields either from outgoing values or from received bytes,
 * and getBytes writes them back. Unlike HeaderL, this class holds the command as its raw byte.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

/**
 * 远程数据头
 */
public class HeaderR {

    /**
     * Header byte count; the 96- and 104-byte remote packets in PDCZ are this plus the local
     * packet.
     */
    public final static int SIZE = 40;
    /**
     * Sixteen hex characters, so it decodes to the 8 bytes that setData reads back at offsets
     * 20–27.
     */
    private final static String checkCodeR = "6c5c5c6c5c6c5c6c";

    /**
     * 协议版本号
     */
    private byte version;
    /**
     * 隐藏字段
     */
    private byte flag;
    /**
     * 命令
     */
    private byte cmd;

    /**
     * 头部长度
     */
    private byte headLen;

    /**
     * 源MAC地址，为手机的MAC地址
     */
    private String srcMac;

    /**
     * 目标MAC地址
     */
    private String destMac;

    /**
     * 校验码
     */
    private String checkCode;
    /**
     * 远程通道，目前设置为0
     */
    private int channel;
    /**
     * 序列号
     */
    private int squence;
    /**
     * 数据总长度
     */
    private int len;

    public HeaderR() {
    }

    /**
     * len is the total packet length, this header included.
     */
    public HeaderR(Cmd cmd, String srcMac, String destMac, int len) {
        setData(cmd, srcMac, destMac, len);
    }

    public HeaderR(byte[] data, int start) {
        setData(data, start);
    }

    /**
     * Writes the fields into a fresh 40-byte array; both MACs must be set and the check code must
     * be hex text. Bytes not written below stay zero.
     */
    public byte[] getBytes() {
        byte[] headerR = new byte[SIZE];
        headerR[0] = getVersion();
        headerR[1] = getFlag();
        headerR[2] = getCmd();
        headerR[3] = getHeadLen();

        // Both MACs go through the same reordering HeaderL applies before they are copied.
        byte[] code = DataHelper.reorderBytes(DataHelper.macStringToByteArray(getSrcMac()));
        System.arraycopy(code, 0, headerR, 4, code.length);
        code = DataHelper.reorderBytes(DataHelper.macStringToByteArray(getDestMac()));
        System.arraycopy(code, 0, headerR, 12, code.length);

        //此处固定写1
        headerR[18] = 1;
        code = DataHelper.hexStringToByteArray(getCheckCode());
        System.arraycopy(code, 0, headerR, 20, code.length);
        code = DataHelper.intToByteArray(getChannel());
        System.arraycopy(code, 0, headerR, 28, code.length);
        code = DataHelper.intToByteArray(getSquence());
        System.arraycopy(code, 0, headerR, 32, code.length);
        code = DataHelper.intToByteArray(getLen());
        System.arraycopy(code, 0, headerR, 36, code.length);
        return headerR;
    }

    public int getChannel() {
        return channel;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public byte getCmd() {
        return cmd;
    }

    public String getDestMac() {
        return destMac;
    }

    public byte getFlag() {
        return flag;
    }

    public byte getHeadLen() {
        return headLen;
    }

    public int getLen() {
        return len;
    }

    public int getSquence() {
        return squence;
    }

    public String getSrcMac() {
        return srcMac;
    }

    public byte getVersion() {
        return version;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    /**
     * Prepares an outgoing header: version, flag, header length, channel and sequence are 0, the
     * check code is the fixed constant, and only the command, MACs and total length come from the
     * caller.
     */
    public void setData(Cmd cmd, String srcMac, String destMac, int len) {
        setVersion((byte) 0);
        setFlag((byte) 0);
        setCmd(cmd.num());
        setHeadLen((byte) 0);
        setSrcMac(srcMac);
        setDestMac(destMac);
        setCheckCode(checkCodeR);
        setChannel(0);
        setSquence(0);
        setLen(len);
    }

    /**
     * Reads SIZE bytes from start; shorter input is only logged and leaves the fields unchanged,
     * so a reused instance keeps its earlier values.
     */
    public void setData(byte[] data, int start) {
        if (data.length - start < SIZE) {
            System.err.println("Wrong HeaderR data length=" + data.length + ",data=" + DataHelper.byteArrayToHexString(data));
        } else {
            setVersion(data[start]);
            setFlag(data[start + 1]);
            setCmd(data[start + 2]);
            setHeadLen(data[start + 3]);
            setSrcMac(DataHelper.getMac(data, start + 4, 8));
            setDestMac(DataHelper.getMac(data, start + 12, 8));
            // The check code is kept as hex text of its 8 bytes, the same form as checkCodeR.
            setCheckCode(DataHelper.byteArrayToHexString(data, start + 20, 8));
            setChannel(DataHelper.byteToInt(data, start + 28));
            setSquence(DataHelper.byteToInt(data, start + 32));
            setLen(DataHelper.byteToInt(data, start + 36));
        }
    }

    public void setDestMac(String destMac) {
        this.destMac = destMac;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setHeadLen(byte headLen) {
        this.headLen = headLen;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setSquence(int squence) {
        this.squence = squence;
    }

    public void setSrcMac(String srcMac) {
        this.srcMac = srcMac;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
