/*
 * Builds a text bubble with a tapped marker's title and shows it on the map as an info window. The
 * window is stored on the activity so the map click listener can tell whether one exists. The
 * window's own click listener and the map click listener both hide it again.
 */
package com.pd.d5home.ui.activity;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.pd.d5home.R;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final ShowLocationMapActivity activity;

	MarkerClickListener(ShowLocationMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		TextView view = new TextView(activity.getApplicationContext());
		view.setBackgroundResource(R.drawable.map_infowindow_bg);
		view.setPadding(15, 5, 15, 5);
		view.setText(marker.getTitle());
		// Converting the marker position to screen coordinates and back gives the point the
		// current projection maps it to.
		LatLng ll = activity.baiduMap.getProjection().fromScreenLocation(
						activity.baiduMap.getProjection().toScreenLocation(marker.getPosition()));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
		// The -60 offset moves the bubble 60 pixels up from the marker point.
		activity.infoWindow = new InfoWindow(bitmap, ll, -60,
				new InfoWindowClickListener(this));
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		// Returning true consumes the tap.
		return true;
	}

}
