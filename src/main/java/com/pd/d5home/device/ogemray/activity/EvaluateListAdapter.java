/*
 * Shows one history row per entity in the list screen's list, reading the list on every call so it
 * follows the screen's data.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.EvaluateEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

class EvaluateListAdapter extends BaseAdapter {

	final EvaluateListActivity activity;
	
	EvaluateListAdapter(EvaluateListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.list.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateEntity entity = activity.list.get(position);
		// A fresh view is inflated on every call and convertView is ignored, so no recycled row
		// keeps stale content.
		View view = LayoutInflater.from(activity).inflate(R.layout.evaluate_list_item, parent, false);
		TextView score = (TextView) view.findViewById(R.id.tvScore);
		TextView fengHao = (TextView) view.findViewById(R.id.tvFeng);
		TextView name = (TextView) view.findViewById(R.id.tvDeviceName);
		TextView time = (TextView) view.findViewById(R.id.tvTime);
		TextView timeCount = (TextView) view.findViewById(R.id.tvTimeCount);
		
		// The score string is parsed to pick its colour; a value that is not a whole number throws
		// out of getView.
		int n = Integer.parseInt(entity.evaluate_score);
		score.setText(new StringBuilder(String.valueOf(n)).toString());
		score.setTextColor(activity.colorForScore(n));
		fengHao.setTextColor(activity.colorForScore(n));
		
		name.setText(entity.device_name);
		// The stored time is in seconds and is scaled to milliseconds for Date.
		long seconds = Long.parseLong(entity.time);
		Date date = new Date(seconds * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		time.setText(format.format(date));
		
		// evaluate_time is in seconds and is split into minutes and the rest, e.g. 125 gives 2 and
		// 5.
		n = Integer.parseInt(entity.evaluate_time);
		int minutes = n / 60;
		n %= 60;
		timeCount.setText(String.format(activity.getResources().getString(R.string.evaluate_time), minutes, n));
		
		RelativeLayout itemView = (RelativeLayout) view.findViewById(R.id.rlItem);
		// The entity is kept as the row's tag so the item click listener can read it back.
		itemView.setTag(entity);
		itemView.setOnClickListener(new EvaluateItemClickListener(this));
		return view;
	}

}
