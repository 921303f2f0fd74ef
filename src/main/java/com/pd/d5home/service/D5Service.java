package com.pd.d5home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.net.LocationTrackTask;
import com.pd.d5home.net.RestMessage;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * Background track (method 29): LocationTrackTask takes a fix every 20 minutes while tracking is
 * on; each fix is added to the points waiting in the settings under KEY_TRACK_DATA and all of them
 * are sent. ServerResponseDispatcher calls clearTrackData once the server answered "111", so points
 * of a failed upload go again with the next one.
 */
public class D5Service extends Service implements Handler.Callback {

	private static final String KEY_TRACK_DATA = "KEY_TRACK_DATA";

	private Logger log = new Logger(getClass());
	private LocationTrackTask trackTask;

	public static void clearTrackData() {
		SettingsStore settings = AppManager.getInstance().getLocalStore();
		if (settings != null) {
			settings.putSetting(KEY_TRACK_DATA, "");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// LocationTrackTask reads the context from the message to set up AppManager when needed.
		RestMessage message = new RestMessage(29, "");
		message.setData(getApplicationContext());
		trackTask = new LocationTrackTask(message, new Handler(Looper.getMainLooper(), this));
		new Thread(trackTask, "Thread-track").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		trackTask.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case BaiduLocation.WHAT_LOCATION_OK:
			BDLocation location = (BDLocation) msg.obj;
			try {
				SettingsStore settings = AppManager.getInstance().getLocalStore();
				String pending = settings.getSetting(KEY_TRACK_DATA);
				JSONArray points = DateUtils.isBlank(pending) ? new JSONArray() : new JSONArray(pending);
				JSONObject point = new JSONObject();
				point.put("address", location.getAddrStr());
				point.put("gps", location.getLongitude() + "," + location.getLatitude());
				point.put("time", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
				points.put(point);
				settings.putSetting(KEY_TRACK_DATA, points.toString());

				JSONObject json = new JSONObject();
				json.put("nns_method", 29);
				json.put("nns_user_id", settings.getUserId());
				json.put("nns_author_code", settings.getAuthorCode());
				json.put("nns_data", points.toString());
				AppManager.getInstance().getRequester().reportTrack(json);
			} catch (Exception e) {
				log.error("track upload", e);
			}
			return true;
		case BaiduLocation.WHAT_LOCATION_FAILED:
			log.error("track location failed:" + msg.obj);
			return true;
		}
		return false;
	}
}
