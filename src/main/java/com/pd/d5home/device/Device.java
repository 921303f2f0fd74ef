/*
 * Mutable bean for one device request or reply. DeviceManager switches on the type code to pick a
 * command and reads the scan result's online flags to pick LAN or WAN. The UDP threads take their
 * target from the scan result IP, or from ip when there is no scan result. They send the payload
 * bytes and build fresh Device objects to carry a reply's sender address. Setters assign the given
 * references directly, so a payload array or scan result stays shared with the caller.
 */
package com.pd.d5home.device;

import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.OnOff;

import java.util.Date;

public class Device{

    /**
     * Command code read by DeviceManager, for example 1000 for a find broadcast or 1002 for an
     * on/off send; a code with no case sends nothing.
     */
    private int type;
    private String serialNo;
    /**
     * The UDP threads keep their own default when this is blank or equals "NO_ADD".
     */
    private String address;
    private DeviceScanResult scanResult;
    /**
     * Used as the UDP target only when scanResult is null.
     */
    private String ip;
    private OnOff onOff;
    private Date time;
    private int timerNumber;
    /**
     * A new device asks for no lock until setLocked is called.
     */
    private boolean locked = false;
    private byte[] payload;

    /**
     * Leaves type at 0, which matches no case in DeviceManager's switches.
     */
    public Device() {
    }

    public Device(int type) {
        this.type = type;
    }

    public Device(int type, DeviceScanResult scanResult, String serialNo) {
        this.type = type;
        this.scanResult = scanResult;
        this.serialNo = serialNo;
    }

    public DeviceScanResult getScanResult() {
        return scanResult;
    }

    public void setTimerNumber(int timerNumber) {
        this.timerNumber = timerNumber;
    }

    public void setScanResult(DeviceScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setOnOff(OnOff onOff) {
        this.onOff = onOff;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getTimerNumber() {
        return timerNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public OnOff getOnOff() {
        return onOff;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getIp() {
        return ip;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getAddress() {
        return address;
    }

}
