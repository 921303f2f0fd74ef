package com.pd.d5home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pd.d5home.D5HomeApplication;
import com.pd.d5home.common.Logger2;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LocationDialogActivity;
import com.pd.d5home.util.PushMessageHandler;

import org.json.JSONObject;

/**
 * Network changes and pushes. A network change updates the two flags and is passed to the home
 * screen as message 400 (its device tab restarts or stops the LAN and relay checks). A push carries
 * its JSON in EXTRA_MESSAGE: it is shown at once while the home screen is open, otherwise kept in
 * D5HomeApplication.jsonData until the home screen shows it; a location push then opens
 * LocationDialogActivity instead.
 */
public class D5Receiver extends BroadcastReceiver {

	public static final String ACTION_PUSH = "com.pd.d5home.action.PUSH";
	public static final String EXTRA_MESSAGE = "message";

	public static boolean networkConnected = false;
	public static boolean wifiConnected = false;

	private Logger2 log = new Logger2(getClass());

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		HomeActivity homeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
		try {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				networkConnected = NetworkUtils.isNetworkAvailable(context);
				wifiConnected = networkConnected && NetworkUtils.isWifiConnected(context);
				log.info("network changed, connected:" + networkConnected + ", wifi:" + wifiConnected);
				if (homeActivity != null) {
					homeActivity.onJsonResult(400, new JSONObject());
				}
			} else if (ACTION_PUSH.equals(action)) {
				JSONObject json = new JSONObject(intent.getStringExtra(EXTRA_MESSAGE));
				log.info("push:" + json.toString());
				if (homeActivity == null && "8".equals(json.optString("action"))) {
					// a location with no home screen open pops up on its own, with its map a tap away
					context.startActivity(new Intent(context, LocationDialogActivity.class)
							.putExtra("json", json.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return;
				}
				D5HomeApplication.jsonData = json;
				if (homeActivity != null) {
					PushMessageHandler.getInstance().handlePendingMessage(homeActivity);
				}
			}
		} catch (Exception e) {
			log.error("Exception", e);
		}
	}
}
