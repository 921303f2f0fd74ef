package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's geocoder: geocode hands the address on to
 * android.location.Geocoder (with the context given to SDKInitializer) and gives the listener a
 * GeoCodeResult on the main thread, RESULT_NOT_FOUND when nothing was found.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				LatLng found = find((option.city + " " + option.address).trim());
				if (listener != null)
					listener.onGetGeoCodeResult(new GeoCodeResult(found));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static LatLng find(String address) {
		Context context = SDKInitializer.getContext();
		if (context == null || address.isEmpty() || !Geocoder.isPresent())
			return null;
		try {
			List<Address> found = new Geocoder(context).getFromLocationName(address, 1);
			return found == null || found.isEmpty() ? null
					: new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
		} catch (Exception e) {
			return null;
		}
	}
}
