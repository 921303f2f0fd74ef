package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.device.ogemray.bean.CS_Timer;

class DeviceClockAddClickListener implements View.OnClickListener {

	final DeviceClockListActivity activity;
	
	DeviceClockAddClickListener(DeviceClockListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// At most 8 timers; a new one starts from a CS_Timer built with 0. Before the first
		// settings reply there is no list nor device time to edit against, so a tap does nothing.
		if (activity.timerItems == null) 
			return;
		if (activity.timerItems.size() >= 8) 
			AppUtils.showToastRes(activity.getApplicationContext(),
					R.string.clock_max);
		else 
			activity.openTimerEditor(new CS_Timer((byte) 0), true);
	}

}
