/*
 * Holds a six-byte MAC address as a string, built from raw bytes or from text. getBytes turns it
 * back into bytes through DataHelper and ByteUtils each time it is called.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.plugin.util.DataHelper;

/**
 * Mac地址 6字节
 */
public class BoundMac
{
    public static final int LENGTH = 6;
    /**
     * 绑定的Mac地址
     */
    private String boundedMac;

    public BoundMac(){
    	
    }
    public BoundMac(byte[] data){
    	// Reads only the first LENGTH bytes from offset 0; any bytes after them are ignored.
    	this.boundedMac= ByteUtils.bytesToMac(data, 0, LENGTH);
    }
    
    public BoundMac(String mac){
    	this.boundedMac = mac;
    }
    
    public String getBoundedMac()
    {
        return boundedMac;
    }
    
    /**
     * Builds the whole byte array on every call just to measure it.
     */
    public int getByteLenth() {
		return getBytes().length;
	}

    public byte[] getBytes()
    {
        return ByteUtils.toMacBytes(DataHelper.macStringToByteArray(boundedMac));
    }
    
    public void setBoundedMac(String boundedMac)
    {
        this.boundedMac = boundedMac;
    }

}
