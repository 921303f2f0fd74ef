/*
 * Lists the activity's system messages and inflates a fresh row on every call, without reusing
 * convertView. Each row shows the message time and a sentence chosen by the message type, with the
 * sender's nickname filled into the chosen string resource.
 */
package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.SysMsgEntity;

class SysMessageAdapter extends BaseAdapter
{
	final SysMessageActivity activity;

	SysMessageAdapter(SysMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SysMsgEntity entity = activity.messages.get(position);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.sys_message_list_item, parent, false);
		final TextView timeView = (TextView) view.findViewById(R.id.tvTime);
		timeView.setText(entity.getTime());
		TextView contentView = (TextView) view.findViewById(R.id.tvContent);
		// Types "1" to "4" each select a format string whose placeholder takes the nickname. Any
		// other type leaves the content view with whatever text the layout gives it. Because every
		// row is newly inflated, no text from another position can carry over.
		if (entity.getType().equalsIgnoreCase("1"))
		{
			contentView.setText(String.format(activity.getResources()
					.getString(R.string.sys_addmember), entity.getNickname()));
		}
		else if (entity.getType().equalsIgnoreCase("2"))
		{
			contentView.setText(String.format(activity.getResources()
					.getString(R.string.sys_location), entity.getNickname()));
		}
		else if (entity.getType().equalsIgnoreCase("3"))
		{
			contentView.setText(String.format(activity.getResources()
					.getString(R.string.sys_callback), entity.getNickname()));
		}
		else if (entity.getType().equalsIgnoreCase("4"))
		{
			contentView.setText(String.format(activity.getResources()
					.getString(R.string.sys_emg), entity.getNickname()));
		}
		return view;
	}
}
