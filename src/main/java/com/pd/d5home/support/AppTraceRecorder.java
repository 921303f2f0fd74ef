package com.pd.d5home.support;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.data.SettingsStore;

/**
 * The app-use trace waiting to be uploaded (method 32). It is kept in the settings under
 * KEY_TRACE_RECORD, beside the location track's points (D5Service), until the server has taken it.
 */
public class AppTraceRecorder {

	private static final String KEY_TRACE_RECORD = "KEY_TRACE_RECORD";

	/**
	 * Forgets the pending trace; ServerResponseDispatcher calls it once an upload answered "111".
	 */
	public static void clearPendingTrace() {
		SettingsStore settings = AppManager.getInstance().getLocalStore();
		if (settings != null) {
			settings.putSetting(KEY_TRACE_RECORD, "");
		}
	}
}
