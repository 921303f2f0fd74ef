/*
 * Caches the address and time TextViews of one recycled track row.
 */
package com.pd.d5home.ui.activity;

import android.widget.TextView;

final class TrackViewHolder
{
	TextView timeView;
	TextView addressView;
	final TrackActivity activity;

	TrackViewHolder(TrackActivity activity)
	{
		this.activity = activity;
	}
}
