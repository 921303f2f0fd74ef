/*
 * Wraps the system WifiManager. The constructor captures the connection info once, and scan turns
 * Wi-Fi on, requests a scan, and stores the results and saved networks. The connection info and
 * scan results are static, so all instances share them.
 */
package com.pd.d5home.device.ogemray.smartconfig;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {

	private WifiManager wifiManager;
	private static WifiInfo connectionInfo = null;
	private static List<ScanResult> scanResults = null;
	private List<WifiConfiguration> configuredNetworks = null;
	
	public WifiHelper(Context mContext) {
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		connectionInfo = wifiManager.getConnectionInfo();
	}
	
	void enableWifi() {
		if(!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}
	
	public void scan() {
		enableWifi();
		wifiManager.startScan();
		// startScan only requests a scan, so these are whatever results the system already holds.
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}
	
	public String getBssid() {
		// Returns the text "NULL" when no connection info was captured; the info is not refreshed
		// after construction.
		return null==connectionInfo?"NULL":connectionInfo.getBSSID();
	}
	
	public String getSsid() {
		return null==connectionInfo?"NULL":connectionInfo.getSSID();
	}
}
