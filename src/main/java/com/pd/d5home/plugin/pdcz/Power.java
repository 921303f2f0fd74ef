/*
 * Holds runtime, energy and power readings and maps them to a 16-byte block: runtime as 4 bytes at
 * 0, energy as 8 bytes at 4 and power as 4 bytes at 12. The byte-array constructor just calls
 * setData, and getBytes writes the same layout back.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.util.DataHelper;

public class Power {

    public static final int SIZE = 16;
    /**
     * 工作时间
     */
    private int runtime;

    /**
     * 耗电量
     */
    private long energy; //uint64_t -> long

    /**
     * 功率
     */
    private int power;

    public Power() {
    }

    public Power(byte[] data, int start) {
        setData(data, start);
    }


    public byte[] getBytes() {
        byte[] data = new byte[SIZE];

        //4   runtime
        System.arraycopy(DataHelper.intToByteArray(runtime), 0, data, 0, 4);
        //8   energy
        System.arraycopy(DataHelper.longToByteArray(energy), 0, data, 4, 8);
        //4   power
        System.arraycopy(DataHelper.intToByteArray(power), 0, data, 12, 4);

        return data;
    }

    public long getEnergy() {
        return energy;
    }

    public int getPower() {
        return power;
    }

    public int getRuntime() {
        return runtime;
    }

    /**
     * Reads SIZE bytes from start; shorter input is only logged, so the byte-array constructor
     * then leaves all three readings at 0.
     */
    public void setData(byte[] data, int start) {
        if (data.length - start < SIZE) {
            System.err.println("Wrong Power data length=" + data.length + ",data=" + DataHelper.byteArrayToHexString(data));
        } else {
            setRuntime(DataHelper.byteToInt(data, start));
            setEnergy(DataHelper.byteToLong(data, start + 4));
            setPower(DataHelper.byteToInt(data, start + 12));
        }
    }

    public void setEnergy(long energy) {
        this.energy = energy;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }
}
