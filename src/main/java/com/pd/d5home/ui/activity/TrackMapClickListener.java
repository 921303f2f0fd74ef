/*
 * Closes the marker info window on any plain map tap, and returns false for taps on points of
 * interest.
 */
package com.pd.d5home.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class TrackMapClickListener implements OnMapClickListener
{
	final TrackActivity activity;

	TrackMapClickListener(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi)
	{
		return false;
	}

	@Override
	public void onMapClick(LatLng point)
	{
		// If no info window has been stored on the activity, the tap is ignored.
		if (activity.infoWindow != null)
		{
			activity.baiduMap.hideInfoWindow();
		}
	}
}
