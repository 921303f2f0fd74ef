package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer: keeps the application context the geocoder needs.
 * A MapView initializes it too, so the app need not.
 */
public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null. */
	public static Context getContext() {
		return context;
	}
}
