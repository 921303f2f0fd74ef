/*
 * Shows activity.weekList as rows with a checked or unchecked icon and the week name. The list is
 * read from the activity on every call, so toggles appear after notifyDataSetChanged. Row views
 * are reused through a WeekViewHolder stored in each view's tag.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.bean.Week;

class WeekListAdapter extends BaseAdapter {
    final DeviceWeekListActivity activity;

    WeekListAdapter(DeviceWeekListActivity activity) {
        this.activity = activity;

    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
        return activity.weekList == null ? 0 : activity.weekList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.weekList == null ? null : activity.weekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, since Week items have no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Week week = activity.weekList.get(position);
        boolean state = week.ischoose();
        WeekViewHolder weekViewHolder;
        // Views are inflated only when none is recycled; the holder saves findViewById calls on
        // reuse.
        if (convertView == null) {

            convertView = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.device_clock_weekset_item,
                    parent, false);

            weekViewHolder = new WeekViewHolder(activity);
            weekViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChooseState);
            weekViewHolder.weekText = (TextView) convertView.findViewById(R.id.tvWeekItem);

            convertView.setTag(weekViewHolder);
        } else {
            weekViewHolder = (WeekViewHolder) convertView.getTag();

        }
        // The icon is set in both branches because a recycled row still shows the previous week's
        // image.
        if (state) {
            weekViewHolder.checkIcon.setImageResource(R.drawable.btn_device_clockset_checked);
        } else {
            weekViewHolder.checkIcon.setImageResource(R.drawable.btn_device_clockset_unchecked);
        }
        weekViewHolder.weekText.setText(week.getWeekname());
        return convertView;
    }
}
