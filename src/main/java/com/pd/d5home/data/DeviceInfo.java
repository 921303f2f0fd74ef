package com.pd.d5home.data;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Identifies this phone: the telephony device id (IMEI), or the Wi-Fi MAC address when there is
 * none or the app may not read it. ApiRequester sends it as nns_device, and the SOS recorder puts
 * it into clip names.
 */
public class DeviceInfo {

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * The device id, the Wi-Fi MAC when the id is empty or unreadable, or "" when neither is
	 * available.
	 */
	public String getDeviceId() {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			// Newer systems refuse the id to ordinary apps (SecurityException).
		}
		if (deviceId == null || TextUtils.isEmpty(deviceId.trim())) {
			try {
				Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
				WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = manager.getConnectionInfo();
				deviceId = wifiInfo.getMacAddress();
			} catch (Exception e) {
			}
		}
		return deviceId == null ? "" : deviceId;
	}
}
