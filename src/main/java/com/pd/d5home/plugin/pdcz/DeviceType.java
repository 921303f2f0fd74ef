/*
 * Device kinds with their protocol numbers; num() narrows each to the short used when a device's
 * type is sent.
 */
package com.pd.d5home.plugin.pdcz;

/**
 * 设备类型
 */
public enum DeviceType {
    undefine(0),

    /**
     * 插座
     */
    socket(1),

    /**
     * 窗帘
     */
    curtain(2),

    /**
     * 微波炉
     */
    microwave(3),

    /**
     * 手机
     */
    phone(100);

    private int value;

    DeviceType(int value) {
        this.value = value;
    }

    public short num() {
        return (short) value;
    }

}
