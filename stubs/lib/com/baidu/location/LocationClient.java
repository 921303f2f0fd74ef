package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's client: a fix comes from the device. start and
 * requestLocation take the newest last known fix of Android's enabled location providers, ask
 * android.location.Geocoder for its address when the option wants one, and deliver the BDLocation
 * to the registered listeners on the main thread. Coordinates are the provider's (no bd09ll
 * conversion); one request gives one delivery.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Delivers one fix (posted to the main thread). */
	public int requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = locate();
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(location);
			}
		});
		// Always 0, and the fix is posted even before start; the SDK's client needs start first
		// and returns a nonzero code otherwise.
		return 0;
	}

	private BDLocation locate() {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime()))
					best = fix;
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (best == null)
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, "");
		String address = "";
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.getDefault())
						.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (found != null && !found.isEmpty())
					address = addressLine(found.get(0));
			} catch (Exception e) {
				// no address service: the fix goes without an address
			}
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, best.getLatitude(), best.getLongitude(),
				address);
	}

	private static String addressLine(Address address) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
			text.append(address.getAddressLine(i));
		return text.length() > 0 ? text.toString() : address.getLocality();
	}
}
