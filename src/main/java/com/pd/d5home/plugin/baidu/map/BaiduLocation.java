/*
 * Takes one location fix from the shared LocationClient of D5HomeApplication and posts it to a
 * caller's Handler. getLocation stores the handler and scan span, applies the options, registers
 * this listener, and then either requests a fix or starts the client. onReceiveLocation sends
 * WHAT_LOCATION_OK or WHAT_LOCATION_FAILED, stops the client and unregisters. Handler, span and
 * mode live in one shared instance, so a new request replaces the previous handler.
 */
package com.pd.d5home.plugin.baidu.map;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pd.d5home.D5HomeApplication;
import com.pd.d5home.common.Logger;

public class BaiduLocation implements BDLocationListener {
	
	Logger log = new Logger(getClass());
	
	public static final int WHAT_LOCATION_OK=10010;
	public static final int WHAT_LOCATION_FAILED=10011;
	
	private static BaiduLocation location;
	
	private LocationClient mLocationClient;
	
	private Handler mHandler;
	
	private int spanTime = 0;
	
	/**
	 * 0 sends the whole BDLocation as msg.obj and 1 sends only its address string; the public
	 * entry points set it right after the request is issued.
	 */
	private int locationType = 0;
	
	/**
	 * Creates the instance on first call and returns the same object afterwards, so every caller
	 * shares its handler and mode.
	 */
	public static BaiduLocation getInstance() {
		if (null == location) {
			location = new BaiduLocation();
		}
		return location;
	};
	
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);//是否需要地址信息
		// Both one-argument entry points pass a span of 0.
		option.setScanSpan(spanTime);//设置发起定位请求的间隔时间
		// getLocation assigns the client before calling this; with a null client the option is
		// built but not applied.
		if (null != mLocationClient)
			mLocationClient.setLocOption(option);
	}
	
	public void getLocation(Handler handle) {
		getLocation(handle, 0);
		locationType = 0;
	}
	
	public void getLocation(Handler handler, int span ) {
		mHandler = handler;
		spanTime = span;
		mLocationClient = D5HomeApplication.getLocationClient();
		setLocationOption();
		mLocationClient.registerLocationListener(this);
		// A client that is already running is asked for a new fix; otherwise start() begins
		// locating.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();	
		} else {
			mLocationClient.start();	
		}
	}
	
	public void getLocationAddress(Handler handle) {
		getLocation(handle, 0);
		locationType = 1;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		if (null != mHandler) {
			Message msg = null;
			// A GPS, network or offline fix counts as success. Every other location type is sent as
			// WHAT_LOCATION_FAILED with its type code.
			if (loc.getLocType() == BDLocation.TypeGpsLocation || loc.getLocType() == BDLocation.TypeNetWorkLocation
					|| loc.getLocType() == BDLocation.TypeOffLineLocation) {
				if (locationType == 1) {
					msg = mHandler.obtainMessage(WHAT_LOCATION_OK, loc.getAddrStr());
				} else {
					msg = mHandler.obtainMessage(WHAT_LOCATION_OK, loc);
				}
			} else {
				msg = mHandler.obtainMessage(WHAT_LOCATION_FAILED, "ERROR CODE:"+ loc.getLocType());
			}
			msg.sendToTarget();
			// Stopping and unregistering after the first result means each getLocation call
			// delivers one message, even when a nonzero span was given.
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(this);
		} else {
			// With no handler the fix is dropped, and the client stays started and registered.
			log.error("Handler is null");
		}
	}

}
