/*
 * Decodes the 40-byte Find record: four state bytes, a 32-byte version string at offset 4 and an
 * int runtime at offset 36. It only decodes, and getBytes returns null.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

/**
 * Find 40字节
 */
public class Find extends Base{

	public static final int LENGTH = 40;
	private byte[] state = new byte[4];
	private String version;
	private int runtime;
	
	
	public Find(){
		
	}
	public Find(byte[] data){
		this.state[0] = data[0];
		this.state[1] = data[1];
		this.state[2] = data[2];
		this.state[3] = data[3];
		version=ByteUtils.bytesToString(data, 4, 32);
		this.runtime = ByteUtils.bytesToInt(data, 4+32);
	}
	

	@Override
	public byte[] getBytes(){
		return null;
	}


	public int getRuntime() {
		return runtime;
	}

	/**
	 * Returns the live array, not a copy, so writes through it, as DeviceScanResult.setOnOff does,
	 * change this object.
	 */
	public byte[] getState() {
		return state;
	}
	public String getVersion() {
		
		return version;
	}

	public void setRuntime(int runtime) {
		this.runtime = runtime;
	}

	public void setState(byte[] state) {
		this.state = state;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
