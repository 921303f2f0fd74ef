package com.pd.d5home.device.network;

/**
 * How the phone is online, as NetworkUtils last saw it: Wi-Fi sends plug commands over the LAN,
 * any other connection (3G) goes through the relay, and no network sends nothing.
 */
public enum ConnectionType {
	N_NONET, N_WIFI, N_3G
}
