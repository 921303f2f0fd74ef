/*
 * Holds one on/off rule and maps it to and from the 72-byte block that follows the local header in
 * an on/off packet. getBytes and setData share one layout: an 8-byte carry at 0, then count,
 * interval, number, onoff, week, onoffnumber and lasttime as 4-byte integers at 8–35, a 32-byte
 * text mark at 36 and disable at 68. PDCZ sets the fields for each kind of schedule and appends
 * the block to the header.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

public class OnOff {
    /**
     * Block length: 8 + 7×4 + 32 + 4 = 72.
     */
    public static final int SIZE = 72;

    private long carry;
    private int count;
    private int disable;
    private int interval;
    private int lasttime;
    private int number;
    private int onoff;
    private int onoffnumber;
    private int week;
    /**
     * Starts empty rather than null so getBytes can encode a fresh instance.
     */
    private String mark = "";

    public OnOff() {
    }

    /**
     * Encodes into a zeroed 72-byte array. The mark is encoded with the platform default charset
     * and must take at most 32 bytes to fit its slot; unused slot bytes stay zero.
     */
    public byte[] getBytes() {
        byte[] data = new byte[SIZE];
        //8 carry
        System.arraycopy(DataHelper.longToByteArray(getCarry()), 0, data, 0, 8);
        //4 count
        System.arraycopy(DataHelper.intToByteArray(getCount()), 0, data, 8, 4);
        //4 interval
        System.arraycopy(DataHelper.intToByteArray(getInterval()), 0, data, 12, 4);
        //4 number
        System.arraycopy(DataHelper.intToByteArray(getNumber()), 0, data, 16, 4);
        //4 onoff
        System.arraycopy(DataHelper.intToByteArray(getOnoff()), 0, data, 20, 4);
        //4  week
        System.arraycopy(DataHelper.intToByteArray(getWeek()), 0, data, 24, 4);
        //4 onoffnumber
        System.arraycopy(DataHelper.intToByteArray(getOnoffnumber()), 0, data, 28, 4);
        //4 最后时间
        System.arraycopy(DataHelper.intToByteArray(getLasttime()), 0, data, 32, 4);
        //32 mark
        System.arraycopy(getMark().getBytes(), 0, data, 36, getMark().getBytes().length);
        //4 disable
        System.arraycopy(DataHelper.intToByteArray(getDisable()), 0, data, 68, 4);
        return data;
    }

    public long getCarry() {
        return carry;
    }

    public int getCount() {
        return count;
    }

    public int getDisable() {
        return disable;
    }

    public int getInterval() {
        return interval;
    }

    public int getLasttime() {
        return lasttime;
    }

    public String getMark() {
        return mark;
    }

    public int getNumber() {
        return number;
    }

    public int getOnoff() {
        return onoff;
    }

    public int getOnoffnumber() {
        return onoffnumber;
    }

    public int getWeek() {
        return week;
    }

    public void setCarry(long carry) {
        this.carry = carry;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Decodes SIZE bytes from start; shorter input is only logged, and the fields keep their
     * previous values.
     */
    public void setData(byte[] data, int start) {
        if (data.length - start < SIZE) {
            System.err.println("Wrong OnOff data length=" + data.length + ",data=" + DataHelper.byteArrayToHexString(data));
        } else {
            setCarry(DataHelper.byteToLong(data, start));
            setCount(DataHelper.byteToInt(data, start + 8));
            setInterval(DataHelper.byteToInt(data, start + 12));
            setNumber(DataHelper.byteToInt(data, start + 16));
            setOnoff(DataHelper.byteToInt(data, start + 20));
            setWeek(DataHelper.byteToInt(data, start + 24));
            setOnoffnumber(DataHelper.byteToInt(data, start + 28));
            setLasttime(DataHelper.byteToInt(data, start + 32));
            byte[] b = new byte[32];
            System.arraycopy(data, start + 36, b, 0, 32);
            // trim strips the zero padding because it removes every leading and trailing character
            // up to space: "ab" followed by 30 zero bytes reads back as "ab".
            setMark(new String(b).trim());
            setDisable(DataHelper.byteToInt(data, start + 68));
        }
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setOnoffnumber(int onoffnumber) {
        this.onoffnumber = onoffnumber;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
