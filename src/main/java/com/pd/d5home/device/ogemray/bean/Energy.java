/*
 * Reads and writes the 16-byte energy record: total runtime as an int at 0, used energy as a long
 * at 4 to 11 and real-time power as an int at 12. The no-argument constructor leaves all three at
 * zero.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

/**
 * 能耗信息 16个字节
 */
public class Energy extends Base{

	public static final int LENGTH = 16;
	/**
	 * 总运行时长
	 */
	private int runtime;
	/**
	 * 总用电量
	 */
	private long usedEnergy;
	/**
	 * 实时功率
	 */
	private int power;
	
	public Energy()
	{
		
	}
	
	public Energy(byte[] data){
		this.runtime = ByteUtils.bytesToInt(data, 0);
		this.usedEnergy = ByteUtils.bytesToLong(data, 4);
		this.power = ByteUtils.bytesToInt(data, 12);
	}

	@Override
	public byte[] getBytes(){
		byte[] bytes = new byte[LENGTH];
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.runtime), 0);
		// The long takes 8 bytes, which is why power starts at 8+4 = 12.
		System.arraycopy(ByteUtils.longToBytes(this.usedEnergy), 0, bytes, 4, 8);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.power), 8+4);
		return bytes;
	}

	public int getPower() {
		return power;
	}

	public int getRuntime() {
		return runtime;
	}

	public long getUsedEnergy() {
		return usedEnergy;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setRuntime(int runtime) {
		this.runtime = runtime;
	}

	public void setUsedEnergy(long usedEnergy) {
		this.usedEnergy = usedEnergy;
	}
	
}
