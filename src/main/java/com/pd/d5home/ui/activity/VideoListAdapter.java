/*
 * Gives the video list one row per entry in the detail activity's videoUrls. Every row is the same
 * inflated layout with no data bound to it.
 */
package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

class VideoListAdapter extends BaseAdapter {

	final SosDetailActivity activity;

	VideoListAdapter(SosDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.videoUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.videoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation uses the context from AppManager rather than the activity, and convertView is
		// not reused.
		convertView = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(
				R.layout.sos_video_list_item, parent, false);
		return convertView;
	}
}
