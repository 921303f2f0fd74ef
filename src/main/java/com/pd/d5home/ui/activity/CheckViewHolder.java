/*
 * Caches the day TextView of one grid cell so a recycled cell skips findViewById.
 */
package com.pd.d5home.ui.activity;

import android.widget.TextView;

final class CheckViewHolder
{
	TextView dateView;
	final TrackActivity activity;

	CheckViewHolder(TrackActivity activity)
	{
		this.activity = activity;
	}
}
