package com.pd.d5home.plugin.pdcz;

/**
 *  开关设备
 */
public class D5Switcher extends Device {
	/**
	 * 设备锁定
	 */
	private boolean isLocked;
	/**
	 * 设备开关
	 */
	private boolean isOn;
	/**
	 * 锁定的设备mac
	 */
	private String lockerMac;
	
	/**
	 * 获取锁定的设备mac
	 * @return 锁定的设备mac
	 */
	public String getLockerMac() {
		return lockerMac;
	}

	/**
	 * 设备是否锁定
	 * @return true：锁定
	 */
	public boolean isLocked() {
		return isLocked;
	}

	/**
	 * 设备开关
	 * @return true：打开
	 */
	public boolean isOn() {
		return isOn;
	}

	/**
	 * 设置锁定
	 * @param isLocked 设置锁定
	 */
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	/**
	 * 设置锁定的设备mac
	 * @param lockerMac 锁定的设备mac
	 */
	public void setLockerMac(String lockerMac) {
		this.lockerMac = lockerMac;
	}
	
	/**
	 * 设置开关
	 * @param isOn 开关
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

}
