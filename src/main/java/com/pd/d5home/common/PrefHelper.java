package com.pd.d5home.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Camera preferences of the SOS recorder: one global file, and one file per camera that
 * checkVideoCameraPreferences selects. getString reads the camera's file first, then the global
 * one.
 */
public class PrefHelper {

	private static final String KEY_VERSION = "pref_version_key";
	private static final String KEY_CAMERA_ID = "pref_camera_id_key";
	private static final int CURRENT_VERSION = 1;

	private final SharedPreferences preferences;
	private SharedPreferences cameraPreferences;

	public PrefHelper(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + "_preferences_camera",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public SharedPreferences getCameraPreferences() {
		return cameraPreferences;
	}

	/**
	 * Stamps the global file with the current version.
	 */
	public static void setPreferences(SharedPreferences prefs) {
		stampVersion(prefs);
	}

	/**
	 * Stamps the selected camera's file with the current version.
	 */
	public static void setCameraPreferences(SharedPreferences prefs) {
		stampVersion(prefs);
	}

	private static void stampVersion(SharedPreferences prefs) {
		if (prefs.getInt(KEY_VERSION, 0) != CURRENT_VERSION) {
			prefs.edit().putInt(KEY_VERSION, CURRENT_VERSION).commit();
		}
	}

	/**
	 * The preferred camera, the first one (0) unless another was saved.
	 */
	public static int readCameraId(PrefHelper helper) {
		return Integer.parseInt(helper.preferences.getString(KEY_CAMERA_ID, "0"));
	}

	/**
	 * Selects the preference file of camera cameraId.
	 */
	public void checkVideoCameraPreferences(Context context, int cameraId) {
		cameraPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences_"
				+ cameraId, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		if (cameraPreferences != null && cameraPreferences.contains(key)) {
			return cameraPreferences.getString(key, defValue);
		}
		return preferences.getString(key, defValue);
	}
}
