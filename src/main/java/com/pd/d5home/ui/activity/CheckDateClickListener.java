/*
 * Handles a tap on a day cell. It makes that Check the activity's selection, redraws the grid so
 * the highlight moves, and puts the full date in the month title. For a day with data it requests
 * that day's track for the activity's user and shows either the map or the list, following
 * mapMode; otherwise it hides both and shows the no-data text.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.entity.Check;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.DateUtils;

class CheckDateClickListener implements View.OnClickListener
{
	final CheckDateAdapter adapter;

	CheckDateClickListener(CheckDateAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is set by CheckDateAdapter.getView on every bind.
		final Check check = (Check) v.getTag();
		adapter.activity.check = check;
		adapter.activity.gridAdapter.notifyDataSetChanged();
		String titleStr = DateUtils.formatDate(check.getDate(), "yyyy-MM-dd");
		adapter.activity.monthText.setText(titleStr);
		if (check.isHave())
		{
			adapter.activity.noDataText.setVisibility(View.GONE);
			String scanDate =
					DateUtils.formatDate(check.getDate(), "yyyy-MM-dd");
			AppManager.getInstance().getRequester().requestTrackDay(scanDate,
					adapter.activity.userId);
			if (adapter.activity.mapMode)
			{
				adapter.activity.listView.setVisibility(View.GONE);
				adapter.activity.mapView.setVisibility(View.VISIBLE);
			}
			else
			{
				adapter.activity.mapView.setVisibility(View.GONE);
				adapter.activity.listView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			adapter.activity.noDataText.setVisibility(View.VISIBLE);
			adapter.activity.listView.setVisibility(View.GONE);
			adapter.activity.mapView.setVisibility(View.GONE);
		}
	}
}
