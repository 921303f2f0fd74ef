/*
 * Returns the chosen weekdays to the caller as a result extra. Cancel sends 0 with
 * RESULT_CANCELED. Confirm sends EVERY_DAY if row 0 is chosen. Otherwise it sends a bit mask in
 * which row i sets bit i-1.
 */
package com.pd.d5home.device.ogemray.activity;

import android.app.Activity;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.device.util.WeekScheduleHelper;

class WeekSetClickListener implements View.OnClickListener {
    final DeviceWeekListActivity activity;

    WeekSetClickListener(DeviceWeekListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tvCancel) {// 取消设置周期
            activity.intent.putExtra("MSG_WEEKS_RESULT", 0);
            activity.setResult(Activity.RESULT_CANCELED, activity.intent);
            activity.finish();
        } else if (id == R.id.tvConform) { //返回周期设置
            int iWeeks = 0;
            if (activity.weekList.get(0).ischoose()) {
                iWeeks = WeekScheduleHelper.EVERY_DAY;
            } else {
                // Example: with rows 1 and 3 chosen, the mask is 2^0 + 2^2 = 5; the double from
                // Math.pow is narrowed back to int by +=.
                for (int i = 1; i < activity.weekList.size(); i++) {
                    if (activity.weekList.get(i).ischoose()) {
                        iWeeks += Math.pow(2, i - 1);
                    }
                }
            }
            activity.intent.putExtra("MSG_WEEKS_RESULT", iWeeks);
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
        }
    }
}
