/*
 * Toggles the chosen state of the tapped week row and redraws the list so its check icon updates.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.device.ogemray.bean.Week;

class WeekItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceWeekListActivity activity;

    WeekItemClickListener(DeviceWeekListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes weekList directly, so the list order must match the adapter's rows.
        Week week = activity.weekList.get(position);
        activity.weekHelper.toggle(week);
        activity.adapter.notifyDataSetChanged();
    }
}
