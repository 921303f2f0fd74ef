package com.pd.d5home.device.ogemray.bean;

/**
 * Pairs an error code with an optional message and defines the code constants used for device
 * control. The negative QCA codes -10004, -10001 and -10000 are the ones DeviceScanResult checks
 * at the end of a 60-byte reply.
 */
public class ErrInfo {
	//雷达失联
	public final static int DEVICE_OFFLINE_ERR=100;
	
	public final static int DEVICETYPE_NO_SUCH=-100;
	
	//@添加设备
	//-- 添加失败
	public final static int ADD_DEVICE_ERR=101;
	/**
	 * "添加成功界面"
	 */
	public final static int ADD_DEVICE_SUC = 102;
	
	/**
	 * 正在添加设备
	 */
	public final static int ADD_DEVICE_LOADING = ADD_DEVICE_ERR+2;
	
	public final static int DEVICENAME_NULL_ERR=-101;
	
	public final static int DEVICETYPE_NULL_ERR=-102;
	
	public final static int DEVICE_NET_ERR = -105;
	
	public final static int DEVICEADD_NO_WIFI = -106;
	
	/**
	 * QCA 设置--改名字成功
	 */
	public final static int DEVICE_SET_RENAME = 10001;
	/**
	 * 无问题
	 */
	public static final int QCA_CONTROL_NO_ERR = 10;
	/**
	 * 密码错误
	 */
	public static final int DEVICE_PASS_ERR = -10000;
	/**
	 * 密码错误
	 */
	public static final int QCA_CONTROL_ERR_PASSWD = -10000;

	/**
	 * QCA设备无法找到
	 */
	public static final int QCA_CONTROL_ERR_MAC = -10001;
	/**
	 * 数据来源地址校验失败
	 */
	public static final int QCA_CONTROL_ERR_CHECKCODE = -10002;
	/**
	 * 长度不正确
	 */
	public static final int QCA_CONTROL_ERR_LEN = -10003;
	
	/**
	 * 判断是否离线
	 */
	public static final int QCA_CONTROL_ERR_ONFFLINE = -10004;
	public static final int QCA_CONTROL_ERR_UNKOWN = -100088;
	//@错误信息及其错误代码
	private String errInfo;
	/**
	 * errId defaults to 0 and errInfo to null. DEVICE_PASS_ERR and QCA_CONTROL_ERR_PASSWD share
	 * -10000, so a code alone cannot tell which constant was meant.
	 */
	private int errId;
	
	public ErrInfo() {
	}
	
	public ErrInfo(int errId) {
		this.errId = errId;
	}
	/**
	 * @param id
	 * @param errInfo
	 */
	public ErrInfo( int id,String errInfo) {
		this.errId = id;
		this.errInfo = errInfo;
	}
	
	public int getErrId() {
		return errId;
	}

	public String getErrInfo() {
		return errInfo;
	}
	
	public void setErrId(int errId) {
		this.errId = errId;
	}
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}
}
