package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

/**
 * 固件更新记录 24 字节: flags 0, serial 4, offset 8, len 12, check code 16, exdata 20.
 */
public class UpdateInit {
    public static final int SIZE = 24;

    private int flags;
    private int serial;
    private int offset;
    private int len;
    private int checkCode;
    private int exdata;

    public byte[] getBytes() {
        byte[] data = new byte[SIZE];
        System.arraycopy(DataHelper.intToByteArray(flags), 0, data, 0, 4);
        System.arraycopy(DataHelper.intToByteArray(serial), 0, data, 4, 4);
        System.arraycopy(DataHelper.intToByteArray(offset), 0, data, 8, 4);
        System.arraycopy(DataHelper.intToByteArray(len), 0, data, 12, 4);
        System.arraycopy(DataHelper.intToByteArray(checkCode), 0, data, 16, 4);
        System.arraycopy(DataHelper.intToByteArray(exdata), 0, data, 20, 4);
        return data;
    }

    /**
     * 校验码: the sum of the block's bytes taken unsigned.
     */
    public int getUpdateCheckCode(byte[] buf) {
        int sum = 0;
        for (byte b : buf) {
            sum += b & 0xff;
        }
        return sum;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    public void setExdata(int exdata) {
        this.exdata = exdata;
    }
}
