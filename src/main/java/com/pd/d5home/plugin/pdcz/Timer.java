package com.pd.d5home.plugin.pdcz;

/**
 * 定时器 88 字节, CS_Timer 的布局; the slot is kept as read so getBytes writes it back unchanged.
 */
public class Timer {
    public static final int SIZE = 88;

    private byte[] data = new byte[SIZE];

    public Timer(byte[] data, int start) {
        System.arraycopy(data, start, this.data, 0, SIZE);
    }

    public byte[] getBytes() {
        byte[] result = new byte[SIZE];
        System.arraycopy(data, 0, result, 0, SIZE);
        return result;
    }
}
