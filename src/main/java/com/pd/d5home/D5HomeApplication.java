package com.pd.d5home;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.plugin.log4j.Log4JManager;

import org.json.JSONObject;

/**
 * The application: sets up the image loader, log4j, the one location client BaiduLocation
 * shares, and the app's managers.
 */
public class D5HomeApplication extends Application {

	/**
	 * A push that arrived before a screen could show it; PushMessageHandler shows it on the home
	 * screen and clears it.
	 */
	public static JSONObject jsonData;

	private static LocationClient locationClient;

	public static LocationClient getLocationClient() {
		return locationClient;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new Log4JManager().initLog4j(this);
		locationClient = new LocationClient(this);
		// the SOS launcher entry starts SOSActivity without the splash, which otherwise sets it up
		AppManager.getInstance().init(this);
	}
}
