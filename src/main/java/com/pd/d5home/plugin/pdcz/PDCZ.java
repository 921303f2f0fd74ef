/*
 * Builds request packets for the socket device. Each method creates a local header with the
 * matching command, appends that command's payload and returns the finished bytes. Overloads that
 * take a source and a destination MAC put a 40-byte remote header in front, giving 96 or 104
 * bytes; the find, rconfig and timer overloads then overwrite bytes of the embedded local header.
 * The class keeps no state, so calls can come in any order. Local headers come either from
 * getHeaderL, which hashes a caller password, or from the HeaderL constructor with its fixed
 * default hash.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.device.ogemray.bean.Server;
import com.pd.d5home.plugin.util.DataHelper;
import com.pd.d5home.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class PDCZ {
    /**
     * Bind request of 62 bytes: the 56-byte header, then 6 MAC bytes copied without the reordering
     * HeaderL applies.
     */
    public byte[] bound(String md5, String mac) {
        byte[] headerL = getHeaderL(Cmd.bound, 1, 1, 62, 1, md5, mac);
        byte[] data = new byte[62];
        System.arraycopy(headerL, 0, data, 0, 56);
        System.arraycopy(DataHelper.macStringToByteArray(mac), 0, data, 56, 6);
        return data;
    }

    public byte[] find(String md5, String mac) {
        return getHeaderL(Cmd.find, 1, 1, 56, 1, md5, mac);
    }

    /**
     * Remote search: the length field is 96 (40 + 56). After copying, byte 41 (the local header's
     * type) is set to 0 and byte 46 (its first device-type byte) is set to 100, replacing what
     * getHeaderL wrote.
     */
    public byte[] find(String md5, String srcMac, String destMac) {
        byte[] data = new byte[96];
        HeaderR headerR = new HeaderR(Cmd.find, srcMac, destMac, 56 + 40);
        System.arraycopy(headerR.getBytes(), 0, data, 0, 40);
        System.arraycopy(find(md5, srcMac), 0, data, 40, 56);
        data[41] = 0;
        data[46] = 100;
        return data;
    }

    /**
     * Assembles a local header from explicit values; the device type is always socket and the
     * version 1. A blank md5 leaves the hash empty; any other text is hashed and stored as hex.
     */
    public byte[] getHeaderL(Cmd cmd, int flags, int type, int len, int serial, String md5, String mac) {
        HeaderL headerL = new HeaderL();
        headerL.setCheckCode(HeaderL.CHECKCODE);
        headerL.setCmd(cmd);
        headerL.setDeviceType(DeviceType.socket);
        headerL.setFlags(flags);
        headerL.setLen(len);
        headerL.setMac(mac);
        headerL.setMd5(DateUtils.isBlank(md5) ? "" : DataHelper.getMd5(md5));
        headerL.setSerial(serial);
        headerL.setType(type);
        headerL.setVersion(1);
        return headerL.getBytes();
    }

    public byte[] init(String mac) {
        return new HeaderL(Cmd.init, mac, 56).getBytes();
    }

    /**
     * Remote init: the embedded local header comes from the constructor and is then switched to
     * the phone device type, type 0 and a fixed serial. Its MAC is the source MAC, and no bytes
     * are overwritten after copying.
     */
    public byte[] init(String srcMac, String destMac) {
        HeaderR headerR = new HeaderR(Cmd.init, srcMac, destMac, 56 + 40);
        byte[] data = new byte[96];
        System.arraycopy(headerR.getBytes(), 0, data, 0, 40);
        HeaderL headerL = new HeaderL(Cmd.init, srcMac, HeaderL.SIZE);
        headerL.setDeviceType(DeviceType.phone);
        headerL.setType(0);
        headerL.setSerial(355258653);
        System.arraycopy(headerL.getBytes(), 0, data, 40, 56);
        return data;
    }

    /**
     * Builds an on/off packet of 56 + 72 = 128 bytes. The schedule kind depends on which dates are
     * null and whether week is 0: no dates and week 0 means an immediate switch with interval 0;
     * only an end date or only a start date gives a one-shot delay; any other mix repeats with
     * count -1. Delays are seconds from now truncated toward zero, and a date in the past gives a
     * negative carry.
     */
    public byte[] onOff(int onOff, int value, Date startDate, Date endDate, int week, String mac) {
        byte[] headerL = new HeaderL(Cmd.onoff, mac, 56 + OnOff.SIZE).getBytes();
        byte[] dataByte = new byte[56 + OnOff.SIZE];
        OnOff onoff = new OnOff();
        onoff.setOnoff(onOff);
        onoff.setWeek(week);
        if (startDate == null && endDate == null && week == 0) {
            onoff.setCarry(0);
            onoff.setCount(1);
            onoff.setDisable(0);
            onoff.setInterval(0);
            onoff.setLasttime(0);
            onoff.setNumber(value);
            onoff.setOnoffnumber(0);
        } else {
            // Read once, so every branch measures against the same instant.
            long time = Calendar.getInstance().getTimeInMillis();
            if (startDate == null && week == 0) {//结束时间
                // endDate is non-null here because the case with both dates null was handled
                // above; an end date 90 s ahead gives a carry of 90.
                onoff.setCarry((endDate.getTime() - time) / 1000);
                onoff.setCount(1);
                onoff.setDisable(0);
                onoff.setInterval(60);
                onoff.setLasttime(0);
                onoff.setNumber(value);
                onoff.setOnoffnumber(0);
            } else if (endDate == null && week == 0) {// 开始时间
                // startDate is non-null here for the same reason.
                onoff.setCarry((startDate.getTime() - time) / 1000);
                onoff.setCount(1);
                onoff.setDisable(0);
                onoff.setInterval(60);
                onoff.setLasttime(0);
                onoff.setNumber(value);
                onoff.setOnoffnumber(0);
            } else {//周期性
                // A repeating schedule starts at the earlier date, and lasttime is the span
                // between the two dates in seconds; 09:00 to 10:30 gives 5400. A missing date
                // takes the other one (now when both are missing), so the span is then 0.
                if (startDate == null) {
                    startDate = endDate == null ? new Date(time) : endDate;
                }
                if (endDate == null) {
                    endDate = startDate;
                }
                onoff.setCarry(((startDate.before(endDate) ? startDate.getTime() : endDate.getTime()) - time) / 1000);
                onoff.setCount(-1);
                onoff.setDisable(0);
                onoff.setInterval(60);
                onoff.setLasttime((int) (Math.abs(startDate.getTime() - endDate.getTime()) / 1000));
                onoff.setNumber(value);
                onoff.setOnoffnumber(0);
            }
        }

        System.arraycopy(headerL, 0, dataByte, 0, 56);
        System.arraycopy(onoff.getBytes(), 0, dataByte, 56, OnOff.SIZE);
        return dataByte;
    }

    public byte[] onOff(int onOff, String mac) {
        // Immediate switch with no schedule: value 0, no dates, week 0.
        return onOff(onOff, 0, null, null, 0, mac);
    }

    /**
     * Builds the same layout as the immediate case, but the header hash is set to empty text and
     * number is 0.
     */
    public byte[] onOffTest(int on, String mac) {
        HeaderL headerL = new HeaderL(Cmd.onoff, mac, 56 + OnOff.SIZE);
        headerL.setMd5("");
        byte[] headerBytes = headerL.getBytes();
        byte[] dataByte = new byte[56 + OnOff.SIZE];
        OnOff onoff = new OnOff();
        onoff.setOnoff(on);
        onoff.setWeek(0);
        onoff.setCarry(0);
        onoff.setCount(1);
        onoff.setDisable(0);
        onoff.setInterval(0);
        onoff.setLasttime(0);
        onoff.setNumber(0);
        onoff.setOnoffnumber(0);
        System.arraycopy(headerBytes, 0, dataByte, 0, 56);
        System.arraycopy(onoff.getBytes(), 0, dataByte, 56, OnOff.SIZE);
        return dataByte;
    }

    /**
     * Password change of 88 bytes: the header carries the hash of the old password, payload bytes
     * 56–71 stay zero, and the new password's hash fills the bytes from 72.
     */
    public byte[] password(String oldMd5, String mac, String newMd5) {
        byte[] headerL = getHeaderL(Cmd.passwd, 1, 1, 56 + 32, 1, oldMd5, mac);
        byte[] dataByte = new byte[56 + 32];
        System.arraycopy(headerL, 0, dataByte, 0, 56);
        byte[] data = DataHelper.hexStringToByteArray(DataHelper.getMd5(newMd5));
        System.arraycopy(data, 0, dataByte, 56 + 16, data.length);
        return dataByte;
    }

    /**
     * 获取模块信息(本地)
     */
    public byte[] rconfig(String md5, String mac) {
        return getHeaderL(Cmd.rconfig, 1, 1, 56, 1, md5, mac);
    }

    /**
     * 获取模块信息(远程)
     *
     * @param md5     秘钥
     * @param srcMac  源MAC地址，为手机的MAC地址
     * @param destMac 目标MAC地址
     */
    public byte[] rconfig(String md5, String srcMac, String destMac) {
        // Remote module info: wrapped like the remote find, but only byte 46 is overwritten, so
        // the local type byte stays 1.
        byte[] data = new byte[96];
        HeaderR headerR = new HeaderR(Cmd.rconfig, srcMac, destMac, 56 + 40);
        System.arraycopy(headerR.getBytes(), 0, data, 0, 40);
        System.arraycopy(rconfig(md5, srcMac), 0, data, 40, 56);
        data[46] = 100;
        return data;
    }

    /**
     * Server request of 64 bytes: the default-hash header followed by the 8 bytes that Server
     * encodes from the IP text.
     */
    public byte[] setServer(String serviceIp, String md5, String mac, String name) {
        byte[] data = new byte[64];
        byte[] headerL = new HeaderL(Cmd.setServer, mac, 64).getBytes();
        System.arraycopy(headerL, 0, data, 0, 56);
        Server server = new Server();
        server.setServerIp(serviceIp);
        System.arraycopy(server.getBytes(), 0, data, 56, 8);
        return data;
    }

    /**
     * Remote time sync: 104 bytes (40 + 64), with byte 46 overwritten as in rconfig.
     */
    public byte[] timer(String srcMac, String destMac, Date date) {
        HeaderR headerR = new HeaderR(Cmd.timer, srcMac, destMac, 64 + 40);
        byte[] data = new byte[104];
        System.arraycopy(headerR.getBytes(), 0, data, 0, 40);
        System.arraycopy(timer(srcMac, date), 0, data, 40, 64);
        data[46] = 100;
        return data;
    }

    /**
     * Local time sync: the 8 bytes after the header hold the date as milliseconds since the epoch.
     */
    public byte[] timer(String mac, Date date) {
        byte[] data = new byte[64];
        byte[] headerL = new HeaderL(Cmd.timer, mac, 64).getBytes();

        System.arraycopy(headerL, 0, data, 0, 56);
        System.arraycopy(DataHelper.longToByteArray(date.getTime()), 0, data, 56, 8);
        return data;
    }

    /**
     * Update data packet: header, a 24-byte UpdateInit block, then buf. Packet lengths come from
     * buf.length, while len is only stored in the block, and UpdateInit computes the block's check
     * code from buf. Header flags are 0 and type is 2, unlike the 1 and 1 used by the other
     * requests.
     */
    public byte[] updateData(int serial, int offset, int len, byte[] buf, String md5, String name) {
        int bufLen = buf.length;
        byte[] headerL = getHeaderL(Cmd.updateData, 0, 2, bufLen + 56 + 24, 1, md5, name);
        byte[] data = new byte[bufLen + 56 + 24];
        UpdateInit updateInit = new UpdateInit();
        updateInit.setFlags(0);
        updateInit.setSerial(serial);
        updateInit.setOffset(offset);
        updateInit.setLen(len);
        updateInit.setCheckCode(updateInit.getUpdateCheckCode(buf));
        updateInit.setExdata(0);
        byte[] updateBytes = updateInit.getBytes();
        System.arraycopy(headerL, 0, data, 0, 56);
        System.arraycopy(updateBytes, 0, data, 56, 24);
        System.arraycopy(buf, 0, data, 56 + 24, bufLen);
        return data;
    }

    /**
     * Starts an update with 80 bytes: the header plus a block with offset 0 and check code 0.
     */
    public byte[] updateInit(int serial, String password, String mac) {
        byte[] headerL = getHeaderL(Cmd.updateInit, 1, 1, 24 + 56, 1, password, mac);
        byte[] data = new byte[24 + 56];
        UpdateInit updateInit = new UpdateInit();
        updateInit.setFlags(0);
        updateInit.setSerial(serial);
        updateInit.setOffset(0);
        // The length field is 256 * 1024 = 262144.
        updateInit.setLen(256 * 1024);
        updateInit.setCheckCode(0);
        updateInit.setExdata(0);
        System.arraycopy(headerL, 0, data, 0, 56);
        System.arraycopy(updateInit.getBytes(), 0, data, 56, 24);
        return data;
    }
}
