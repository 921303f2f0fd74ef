/*
 * Holds one week row's icon and label views for reuse; WeekListAdapter stores it as the row tag.
 */
package com.pd.d5home.device.ogemray.activity;

import android.widget.ImageView;
import android.widget.TextView;

class WeekViewHolder {
    final DeviceWeekListActivity activity;

    WeekViewHolder(DeviceWeekListActivity activity) {
        this.activity = activity;
    }

    ImageView checkIcon;
    TextView weekText;
}
