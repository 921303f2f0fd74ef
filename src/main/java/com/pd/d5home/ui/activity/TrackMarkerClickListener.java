/*
 * Shows a popup over a tapped track marker. The marker's title is drawn in a padded TextView,
 * turned into a bitmap and placed as an InfoWindow. The window is stored on the activity so that
 * map taps can close it.
 */
package com.pd.d5home.ui.activity;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.pd.d5home.R;

class TrackMarkerClickListener implements OnMarkerClickListener
{
	final TrackActivity activity;

	TrackMarkerClickListener(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		TextView view = new TextView(activity.getApplicationContext());
		view.setBackgroundResource(R.drawable.map_infowindow_bg);
		view.setPadding(15, 5, 15, 5);
		view.setText(marker.getTitle());
		// The marker position is converted to screen coordinates and back, which gives a LatLng
		// for the same point.
		LatLng p = activity.baiduMap.getProjection()
				.fromScreenLocation(
						activity.baiduMap.getProjection().toScreenLocation(
								marker.getPosition()));
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
		activity.infoWindow = new InfoWindow(descriptor, p, -60,
				new TrackInfoWindowClickListener(this));
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		// Returning true marks the marker click as consumed.
		return true;
	}
}
