/*
 * Shows one location on a Baidu map as a marker, with the sender's name as the title. onCreate
 * reads the message, nickname and gps extras, and swaps a nickname that is a valid phone number
 * for the matching contact name. If gps holds coordinates, the map moves to them directly.
 * Otherwise the message text is geocoded and a GeoCodeResultListener, given this activity, handles
 * the answer; showLocation is package-visible for such callers. Marker and map taps go to
 * MarkerClickListener and MapClickListener, and onDestroy releases the geocoder and the map view.
 */
package com.pd.d5home.ui.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ContactUtils;
import com.pd.d5home.util.DateUtils;

public class ShowLocationMapActivity extends BaseActivity {
	private MapView mapView;
	BaiduMap baiduMap;
	InfoWindow infoWindow;
	private String messageText;
	private String gpsText;
	private String nickname;
	/**
	 * Null until onCreate loads the resource, which happens before either path that calls
	 * showLocation.
	 */
	BitmapDescriptor markerIcon;
	private GeoCoder geoCoder;
	OnGetGeoCoderResultListener geoCoderListener;
	private OnMarkerClickListener markerClickListener;

	/**
	 * The listeners are built here so they already exist when onCreate registers them.
	 */
	public ShowLocationMapActivity() {
		this.markerIcon = null;
		this.geoCoderListener = new GeoCodeResultListener(this);
		this.markerClickListener = new MarkerClickListener(this);
	}

	/**
	 * The map is centred at zoom 14. clear then removes any earlier overlay, so only one marker
	 * remains, and its title is the message text.
	 */
	void showLocation(final LatLng location) {
		final MapStatus mapStatus = new MapStatus.Builder().target(location)
				.zoom(14.0f).build();
		this.baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatus));
		final MarkerOptions options = new MarkerOptions()
				.position(location).icon(this.markerIcon)
				.title(this.messageText);
		this.baiduMap.clear();
		this.baiduMap.addOverlay(options);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_show_location_map);
		super.onCreate(savedInstanceState);
		this.messageText = this.getIntent().getStringExtra("message");
		this.nickname = this.getIntent().getStringExtra("nickname");
		this.gpsText = this.getIntent().getStringExtra("gps");
		// Only a nickname that passes the phone-number check is looked up among the contacts;
		// other names are shown as they are.
		if (AppUtils.isValidPhone(this.nickname)) {
			this.nickname = ContactUtils.getContactName(
					this.getApplicationContext(), this.nickname);
		}
		this.setTitleText(this.nickname);
		this.mapView = (MapView) this.findViewById(R.id.bmapView);
		this.baiduMap = this.mapView.getMap();
		this.markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding_normal);
		this.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		(this.geoCoder = GeoCoder.newInstance()).setOnGetGeoCodeResultListener(this.geoCoderListener);
		this.baiduMap.setOnMarkerClickListener(this.markerClickListener);
		this.baiduMap.setOnMapClickListener(new MapClickListener(this));
		if (DateUtils.isBlank(this.gpsText)) {
			// no coordinates given: look up the address text instead
			this.geoCoder.geocode(new GeoCodeOption().city("").address(this.messageText));
		} else {
			// "longitude,latitude"
			final String[] split = this.gpsText.split(",");
			this.showLocation(new LatLng(Double.parseDouble(split[1]), Double
					.parseDouble(split[0])));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder and the map are released here because they were made in onCreate.
		this.geoCoder.destroy();
		this.mapView.onDestroy();
	}
}
