/*
 * Switches the track screen between map and list. The visible view swaps, the right title icon is
 * set, and mapMode flips, so CheckDateClickListener shows the same view after a day is picked.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.R;

class TrackToggleClickListener implements View.OnClickListener
{
	final TrackActivity activity;

	TrackToggleClickListener(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!activity.mapMode)
		{
			activity.listView.setVisibility(View.GONE);
			activity.setRightIcon(R.drawable.btn_track_list);
			activity.mapView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.mapView.setVisibility(View.GONE);
			activity.setRightIcon(R.drawable.btn_map);
			activity.listView.setVisibility(View.VISIBLE);
		}
		activity.mapMode = !activity.mapMode ? true : false;
	}
}
