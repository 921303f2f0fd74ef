package com.pd.d5home.support;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * The app-use trace waiting to be uploaded (method 32). It is kept in the settings under
 * KEY_TRACE_RECORD, beside the location track's points (D5Service), until the server has taken it.
 * While the app-use switch is on, D5Receiver records the apps installed (type 2) and deleted (3),
 * and D5Service's thread the apps brought to the front (0) and sent to the back (1); each record
 * sends every event still waiting, so those of a failed upload go again with the next.
 */
public class AppTraceRecorder {

	private static final String KEY_TRACE_RECORD = "KEY_TRACE_RECORD";

	private static Logger log = new Logger(AppTraceRecorder.class);

	/** The end of the span of usage events already read; 0 before the first read. */
	private static long usageReadTime = 0;

	/**
	 * Forgets the pending trace; ServerResponseDispatcher calls it once an upload answered "111".
	 */
	public static void clearPendingTrace() {
		SettingsStore settings = AppManager.getInstance().getLocalStore();
		if (settings != null) {
			settings.putSetting(KEY_TRACE_RECORD, "");
		}
	}

	/**
	 * Reads the apps opened and closed since the last read (the first read goes back one track
	 * period, 20 minutes) from the platform's usage events, and records them.
	 */
	public static void recordForegroundChanges(Context context) {
		long now = System.currentTimeMillis();
		long from = usageReadTime == 0 ? now - 1200000L : usageReadTime;
		usageReadTime = now;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		UsageEvents events = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).queryEvents(from, now);
		JSONArray changes = new JSONArray();
		UsageEvents.Event event = new UsageEvents.Event();
		while (events != null && events.getNextEvent(event)) {
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				changes.put(trace(context, event.getPackageName(), 0, event.getTimeStamp()));
			} else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
				changes.put(trace(context, event.getPackageName(), 1, event.getTimeStamp()));
			}
		}
		record(changes);
	}

	/** Records one app installed (type 2) or deleted (3) now. */
	public static void recordPackage(Context context, String app, int type) {
		record(new JSONArray().put(trace(context, app, type, System.currentTimeMillis())));
	}

	/** One event as the server takes it: app (package), name, type and time. */
	private static JSONObject trace(Context context, String app, int type, long time) {
		JSONObject trace = new JSONObject();
		try {
			PackageManager pm = context.getPackageManager();
			String name;
			try {
				name = pm.getApplicationInfo(app, 0).loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				// a deleted app has no label left
				name = app;
			}
			trace.put("app", app);
			trace.put("name", name);
			trace.put("type", type);
			trace.put("time", TimeFormatter.formatDateTime(new Date(time)));
		} catch (Exception e) {
			log.error("trace", e);
		}
		return trace;
	}

	/**
	 * Adds the events to the pending ones and sends them all, while the app-use switch is on
	 * ("1").
	 */
	private static void record(JSONArray events) {
		SettingsStore settings = AppManager.getInstance().getLocalStore();
		if (settings == null || !"1".equals(settings.getAppUse()) || events.length() == 0) {
			return;
		}
		try {
			String pending = settings.getSetting(KEY_TRACE_RECORD);
			JSONArray traces = DateUtils.isBlank(pending) ? new JSONArray() : new JSONArray(pending);
			for (int i = 0; i < events.length(); i++) {
				traces.put(events.get(i));
			}
			settings.putSetting(KEY_TRACE_RECORD, traces.toString());

			JSONObject json = new JSONObject();
			json.put("nns_method", 32);
			json.put("nns_user_id", settings.getUserId());
			json.put("nns_author_code", settings.getAuthorCode());
			json.put("nns_time", TimeFormatter.formatDateTime(new Date()));
			json.put("nns_data", traces.toString());
			AppManager.getInstance().getRequester().reportTrace(json);
		} catch (Exception e) {
			log.error("trace upload", e);
		}
	}
}
