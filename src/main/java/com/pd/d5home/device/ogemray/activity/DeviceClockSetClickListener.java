/*
 * Routes clicks on the clock-setting screen by view id, sharing state with the screen through its
 * fields. Tapping the open or close row while unlocked shows the time picker for that time;
 * confirming the picker writes the hour and minute and locks the time. Tapping a locked row only
 * unlocks it, so a second tap is needed to pick again. Save needs both times locked and different,
 * then dispatches a request with code 10008.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;

import java.util.Date;

class DeviceClockSetClickListener implements View.OnClickListener {
	final DeviceClockSetActivity activity;
	
	DeviceClockSetClickListener(DeviceClockSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCancel:
			activity.finish();
			break;
		case R.id.tvSave:
			// The save view is disabled for a while, given as 1, so repeated taps send fewer
			// requests.
			AppUtils.disableViewFor(activity.saveView, 1);
			
			if (activity.openLocked && activity.closeLocked) {
				// getTime compares whole millisecond values, so the two times count as the same
				// only if every field matches, not just hour and minute.
				if (activity.openTime.getTime() == activity.closeTime.getTime()) {
					AppUtils.showToast(activity.getApplicationContext(),
						activity.getResources().getString(R.string.se_same));
					return ;
				}
				
				// The request is addressed by the screen's scan result and its tag as serial
				// number, stamped with the current time.
				Device device = new Device(10008);
				device.setScanResult(activity.deviceInfo);
				device.setSerialNo(activity.tag);
				device.setTime(new Date());
				DeviceManager.getInstance().dispatch(device);
			} else {
				AppUtils.showToast(activity.getApplicationContext(), 
					activity.getResources().getString(R.string.se_all));
			}
			
			break;
		case R.id.rlOpen:
			// A locked time is unlocked without opening the picker; save then reports that both
			// times must be set.
			if (activity.openLocked) {
				activity.openLocked = false;
				activity.openLockIcon.setBackgroundResource(R.drawable.device_unlocked);
			} else {
				// pickingOpenTime marks that the picker is open for the open time; false means the
				// close time.
				activity.pickingOpenTime = true;
				activity.timePickerLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rlClose:
			if (activity.closeLocked) {
				activity.closeLocked = false;
				activity.closeLockIcon.setBackgroundResource(R.drawable.device_unlocked);
			} else {
				activity.pickingOpenTime = false;
				activity.timePickerLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rlCycle:
			Intent intent = new Intent();
			// The current week mask is passed in; the chosen mask comes back through the result
			// with request code 0.
			intent.putExtra("MSG_INIT_WEEK", activity.weekMask);
			intent.setClass(activity.getApplicationContext(), DeviceWeekListActivity.class);
			activity.startActivityForResult(intent, 0);
			break;
		// Hiding the picker here leaves both times and their locks unchanged.
		case R.id.btn_vp_cancle:
			activity.timePickerLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_vp_ok:
			System.out.println(activity.hourWheel.getCurrentItem() + ":"+ activity.minuteWheel.getCurrentItem());
			// Builds the label as hour:minute through formatTwoDigits, e.g. 7 and 5 give the padded
			// form.
			String timeText = new StringBuilder(String.valueOf(activity.formatTwoDigits(
					activity.hourWheel.getCurrentItem())))
					.append(":")
					.append(activity.formatTwoDigits(
							activity.minuteWheel.getCurrentItem())).toString();
			activity.timePickerLayout.setVisibility(View.GONE);
			// pickingOpenTime tells whether the picker was opened for the open time or the close time
			if (activity.pickingOpenTime) {
				// setHours and setMinutes change the stored Date in place, keeping its date and
				// seconds; locking it here makes save accept it.
				activity.openTime.setHours(activity.hourWheel.getCurrentItem());
				activity.openTime.setMinutes(activity.minuteWheel.getCurrentItem());
				activity.openLockIcon.setBackgroundResource(R.drawable.device_locked);
				activity.openTimeView.setText(timeText);
				activity.openLocked = true;
			} else {
				activity.closeTime.setHours(activity.hourWheel.getCurrentItem());
				activity.closeTime.setMinutes(activity.minuteWheel.getCurrentItem());
				activity.closeLockIcon.setBackgroundResource(R.drawable.device_locked);
				activity.closeLocked = true;
				activity.closeTimeView.setText(timeText);
			}
			break;
		}
	}

}
