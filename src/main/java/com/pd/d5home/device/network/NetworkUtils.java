package com.pd.d5home.device.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's connection and the meaning of the device-layer result codes.
 * <p>
 * connectionType is refreshed by init (AppManager), on every screen resume (BaseActivity) and by
 * the two checks below; DeviceManager and ConfigReaderThread choose LAN or relay from it.
 * <p>
 * Result codes put in "status" by the device threads and ResponseHandler: 100111 UDP reply,
 * 100118 TCP reply, 100110 UDP I/O error, 100114 TCP I/O error or device offline, 100119 no
 * network, 100121 device unreachable, 100112 UDP timeout, 100116 TCP timeout.
 */
public class NetworkUtils {

	public static volatile ConnectionType connectionType = ConnectionType.N_NONET;

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		refresh(appContext);
	}

	public static void onActivityResume(Context context) {
		refresh(context);
	}

	/**
	 * Whether any network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return refresh(context) != ConnectionType.N_NONET;
	}

	/**
	 * Whether the phone is on a local network (Wi-Fi, or a wired LAN).
	 */
	public static boolean isWifiConnected(Context context) {
		return refresh(context) == ConnectionType.N_WIFI;
	}

	/**
	 * The device answered (over UDP or TCP); its own result is then in ERRCODE.
	 */
	public static boolean isSuccess(int status) {
		return status == 100111 || status == 100118;
	}

	/**
	 * The command could not be carried: I/O error, device offline or unreachable, no network.
	 */
	public static boolean isCommError(int status) {
		return status == 100110 || status == 100114 || status == 100119 || status == 100121;
	}

	public static boolean isConnectError(int status) {
		return isCommError(status);
	}

	/**
	 * The device did not answer in time.
	 */
	public static boolean isTimeout(int status) {
		return status == 100112 || status == 100116;
	}

	private static ConnectionType refresh(Context context) {
		Context source = context != null ? context : appContext;
		ConnectionType type = ConnectionType.N_NONET;
		if (source != null) {
			ConnectivityManager manager = (ConnectivityManager) source
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// A wired LAN reaches the plugs like Wi-Fi does.
				boolean lan = info.getType() == ConnectivityManager.TYPE_WIFI
						|| info.getType() == ConnectivityManager.TYPE_ETHERNET;
				type = lan ? ConnectionType.N_WIFI : ConnectionType.N_3G;
			}
		}
		connectionType = type;
		return type;
	}
}
