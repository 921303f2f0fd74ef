/*
 * Hides the map's info window when it is tapped. The map is reached through the activity held by
 * the marker listener that created this listener.
 */
package com.pd.d5home.ui.activity;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final MarkerClickListener listener;

	InfoWindowClickListener(MarkerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onInfoWindowClick() {
		listener.activity.baiduMap.hideInfoWindow();
	}
}
