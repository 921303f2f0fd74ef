package com.pd.d5home.device.ogemray.bean;

/**
 * Shared keys, defaults and network settings. The string keys act as identifiers, so changing a
 * value breaks every place that reads it under the old text.
 */
public class Common {

	//both LAN and WAN
	public static final String QCA_MAC = "02:00:00:00:00:01";
	public static final String DEFAULT_DEVICE_PASS = "DEVICE_PASSWORD_PLACEHOLDER";
	public static final String ERRCODE = "ERRCODE";
	public static final String NULL_NAC = "00:00:00:00:00:00";
	public static final String ISDEVICELOCK = "ISDEVICELOCK";
	public static final String DEVICE_ADD_NAME = "NO_ADD";
	public static final String DEVICE_ADD_FALL = "ADD_FAIL";
	
	//only LAN
	public static final String WIFI_SSID = "D5ZONE";
	public static final String WIFI_PASS = "WIFI_PASSWORD_PLACEHOLDER";
	public static final String SENDER_MAC = "02:00:00:00:00:02";
	/**
	 * Charset used for the timer note; Connect uses the same name as a literal, so the two must be
	 * kept in step.
	 */
	public final static String CHINESE_CHARSET = "gb2312";
	
	/**
	 * 判断是否使用任务锁 
	 */
	public static final String USECOLCKORNOT = "USECOLCKORNOT";
	
	/*******************--雷达管理--*************/
	/**
	 * 雷达信息
	 */
	public static final String STATUS = "STATUS";
	/**
	 * 能耗信息
	 */
	public static final String ENERGY = "ENERGY";
	/**
	 * 是否要刷新STATUS  ENERGY
	 */
	public static final String ISNEEDFLASH = "ISNEEDFLASH";
	/**
	 * 设置密码是否成功
	 */
	public static final String SETPASSRESULT = "SETPASSRESULT";
	
	/**
	 * 初始化雷达结果
	 */
	public static final String INITRSCODE = "INITRSCODE";
	
	
	
	//-------******************----总管理------**********************---------
	public static final String NULL_TARGET_VIEW = "NULL_TARGET_VIEW";
	
	public static final String SYSSETTINGS = "SYSSETTINGS";
	

	/**
	 * 增加一个新的设备
	 */
	public static final String ISADDNEWDEVICE = "ISADDNEWDEVICE";
	
	/**
	 * 设备ID
	 */
	public static final String PD_sb_1001 = "PD_sb_1001";

	
	/**
	 * UDP信息接收等待超时时间
	 */
	public static final long UDP_RECEIVE_WITE_TIME = 300;
	/**
	 * 添加设备时UDP信息接收等待时间
	 */
	public static final long UDP_ADD_DEVICE_WITE_TIME = 8000;
	
	/**
	 * UDP信息线程休眠时延
	 */
	public static final int UDP_TIME_OUT = 6000;
	
	/**
	 * Timeouts are in milliseconds, judging by their size next to the UDP wait values.
	 */
	public static final int TCP_TIME_OUT = 15000;
	
	public static final int TCP_CONNECT_TIME_OUT = 10000;
	
	//tcp服务端端口号
	public static final int TCP_PORT = 9955;
	//UDP
	public static final int UDP_PORT = 9957;
	

	// Fixed addresses the device code talks to, each read through a setting whose default is the
	// code's own value, so a run can point them at this machine.
	public static String TCP_SERVER_HOST = System.getProperty("d5home.tcpServerHost", "tcp.server.example");
	public static String SERVER_HOST = System.getProperty("d5home.serverHost", "server.example");
	public static String DEVICE_HUB_HOST = System.getProperty("d5home.deviceHubHost", "www.devicehub.example");
	public static String DEVICE_SERVER_HOST = System.getProperty("d5home.deviceServerHost", "www.device-server.example");
	public static String CLOUD_SERVER_HOST = System.getProperty("d5home.cloudServerHost", "www.cloud-server.example");
	public static String FALLBACK_SERVER_IP = System.getProperty("d5home.fallbackServerIp", "203.0.113.10");
	// UDP port the plugs listen on (the app's own find port stays UDP_PORT)
	public static int PLUG_PORT = Integer.getInteger("d5home.plugPort", UDP_PORT);
	// IP of the plug server, told to the plugs by set_server; the relay clients set it on connecting
	public static String SERVER_IP = null;
	public static String FIND_BROADCAST = System.getProperty("d5home.findBroadcast", "255.255.255.255");
	// first octet of the smart-config group address <prefix>.index.value.254
	public static String SMART_CONFIG_PREFIX = System.getProperty("d5home.smartConfigPrefix", "239");
	public static String WEB_BASE = System.getProperty("d5home.deviceWebBase", "http://m.vendor.example");
	public static String DEVICE_HUB_WEB = System.getProperty("d5home.deviceHubWeb", "http://m.devicehub.example");

	//关于页面网址
	public static final String URL_DEVICE_ABOUT_INFO = WEB_BASE + "/device/info?device_id=";
	public static final String URL_DEVICE_ABOUT_USEINSTRUCTIONS = WEB_BASE + "/device/feedback?device_id=";
	public static final String URL_DEVICE_ABOUT_SUGGEST = WEB_BASE + "/device/use?device_id=";
	public static final String URL_DEVICE_ABOUT_TOBUY = WEB_BASE + "/device/buy?device_id=";
	public static final String URL_DEVICE_ABOUT_VENDOR = WEB_BASE + "/device/web?device_id=";
	
	//英文
	public static final String URL_DEVICE_ABOUT_INFO_EN = WEB_BASE + "/en/device/info?device_id=";
	public static final String URL_DEVICE_ABOUT_USEINSTRUCTIONS_EN = WEB_BASE + "/en/device/feedback?device_id=";
	public static final String URL_DEVICE_ABOUT_SUGGEST_EN = WEB_BASE + "/en/device/use?device_id=";
	public static final String URL_DEVICE_ABOUT_TOBUY_EN = WEB_BASE + "/en/device/buy?device_id=";
	public static final String URL_DEVICE_ABOUT_VENDOR_EN = WEB_BASE + "/en/device/web?device_id=";//厂商
	
}
