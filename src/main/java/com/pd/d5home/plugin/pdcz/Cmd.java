/*
 * Protocol command codes; num() gives each constant's one-byte code, 0 through 17, compared
 * against packet headers.
 */
package com.pd.d5home.plugin.pdcz;

/**
 * 设备指令集
 */
public enum Cmd {
    undefine(0),
    onoff(1),
    connect(2),
    rconfig(3),
    wconfig(4),
    passwd(5),
    bound(6),
    timer(7),
    init(8),
    find(9),
    updateInit(10),
    updateData(11),
    setServer(12),
    version(13),
    testEnd(14),
    setCure(15),
    authority(16),
    max(17);

    private int value;

    Cmd(int value) {
        this.value = value;
    }

    public byte num() {
        return (byte) value;
    }

}
