/*
 * Hides the map's info window when the window itself is tapped. The map is reached through the
 * owning marker listener's activity.
 */
package com.pd.d5home.ui.activity;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

class TrackInfoWindowClickListener implements OnInfoWindowClickListener
{
	final TrackMarkerClickListener owner;

	TrackInfoWindowClickListener(TrackMarkerClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onInfoWindowClick()
	{
		owner.activity.baiduMap.hideInfoWindow();
	}
}
