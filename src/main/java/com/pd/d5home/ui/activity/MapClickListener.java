/*
 * Dismisses an open info window when the map itself is tapped, and leaves taps on points of
 * interest unhandled.
 */
package com.pd.d5home.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final ShowLocationMapActivity activity;

	MapClickListener(ShowLocationMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Skipping the call while infoWindow is null avoids hiding when no window was created.
		if (activity.infoWindow != null){
			activity.baiduMap.hideInfoWindow();
		}
	}
}
