/*
 * Lists the activity's tracks, one row per Track showing its address and time. A newly inflated
 * row gets a TrackViewHolder stored in its tag, and a reused row gets its holder back from that
 * tag, so the two text views are looked up only once per row.
 */
package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.Track;

class TrackListAdapter extends BaseAdapter
{
	final TrackActivity activity;

	TrackListAdapter(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.tracks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.tracks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Track track = activity.tracks.get(position);
		TrackViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView =
					LayoutInflater.from(activity).inflate(R.layout.track_list_item,
							parent, false);
			viewHolder = new TrackViewHolder(activity);
			viewHolder.addressView =
					(TextView) convertView.findViewById(R.id.tvAddress);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TrackViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps the previous track's
		// values.
		viewHolder.addressView.setText(track.getAddress());
		viewHolder.timeView.setText(track.getTime());
		return convertView;
	}
}
