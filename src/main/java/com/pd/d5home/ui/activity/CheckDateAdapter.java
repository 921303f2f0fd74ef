/*
 * Feeds a grid of day cells from the activity's checks list, one cell per Check, and reuses
 * inflated cells through a CheckViewHolder kept in each view's tag. Each cell shows the two-digit
 * day of month, or a blank when the Check has no date. Its text color depends on state: the check
 * that is currently selected, a day that has data, or a day without data. A tap on a cell goes to
 * CheckDateClickListener, which reads the Check back from the TextView's tag.
 */
package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.Check;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.DateUtils;

class CheckDateAdapter extends BaseAdapter
{
	final TrackActivity activity;

	CheckDateAdapter(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.checks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.checks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Check check = activity.checks.get(position);
		CheckViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView =
					LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.check_list_item,
							parent, false);
			viewHolder = new CheckViewHolder(activity);
			viewHolder.dateView =
					(TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CheckViewHolder) convertView.getTag();
		}
		if (check.getDate() == null)
		{
			viewHolder.dateView.setText("");
		}
		else
		{
			String dateStr = DateUtils.formatDate(check.getDate(), "dd");
			viewHolder.dateView.setText(dateStr);
		}
		if (activity.check.equals(check))
		{
			viewHolder.dateView.setTextColor(0xffe84c3d);
		}
		else if (check.isHave())
		{
			viewHolder.dateView.setTextColor(0xff6f6f6f);
			viewHolder.dateView.setEnabled(true);
		}
		else
		{
			viewHolder.dateView.setTextColor(0xffcbcbcb);
			viewHolder.dateView.setEnabled(false);
		}
		// The click listener finds its Check only through this tag, so the tag must be rewritten
		// on every bind, recycled cells included.
		viewHolder.dateView.setTag(check);
		viewHolder.dateView
				.setOnClickListener(new CheckDateClickListener(this));
		return convertView;
	}
}
