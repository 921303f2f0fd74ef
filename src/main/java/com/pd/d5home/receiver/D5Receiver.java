package com.pd.d5home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.pd.d5home.D5HomeApplication;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.support.AppTraceRecorder;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LocationDialogActivity;
import com.pd.d5home.util.PushMessageHandler;

import org.json.JSONObject;

/**
 * Network changes and pushes. A network change updates the two flags and is passed to the home
 * screen as message 400 (its device tab restarts or stops the LAN and relay checks). A push carries
 * its JSON in EXTRA_MESSAGE: it is shown at once while the home screen is open, otherwise kept in
 * D5HomeApplication.jsonData until the home screen shows it; a location push then opens
 * LocationDialogActivity instead. A member's request for this phone's place (push action "2",
 * sent for 19) is answered with one fix (44). Apps installed and deleted go to AppTraceRecorder.
 */
public class D5Receiver extends BroadcastReceiver implements Handler.Callback {

	public static final String ACTION_PUSH = "com.pd.d5home.action.PUSH";
	public static final String EXTRA_MESSAGE = "message";

	public static boolean networkConnected = false;
	public static boolean wifiConnected = false;

	private Logger log = new Logger(getClass());

	/** The phone of the member who asked for this phone's place. */
	private String asker;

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
				if ("2".equals(json.optString("action"))) {
					asker = json.getString("phone");
					BaiduLocation.getInstance().getLocation(new Handler(Looper.getMainLooper(), this));
					return;
				}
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
			} else if ((Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action))
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				// an update comes as a removal and an addition, and is neither
				AppTraceRecorder.recordPackage(context, intent.getData().getSchemeSpecificPart(),
						Intent.ACTION_PACKAGE_ADDED.equals(action) ? 2 : 3);
			}
		} catch (Exception e) {
			log.error("Exception", e);
		}
	}

	/** The fix for the asker: their phone, the address and the GPS, as submitLocation takes them. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == BaiduLocation.WHAT_LOCATION_OK) {
			BDLocation location = (BDLocation) msg.obj;
			AppManager.getInstance().getRequester().submitLocation(asker, location.getAddrStr(),
					location.getLongitude() + "," + location.getLatitude());
		} else {
			log.error("location for " + asker + " failed:" + msg.obj);
		}
		return true;
	}
}
