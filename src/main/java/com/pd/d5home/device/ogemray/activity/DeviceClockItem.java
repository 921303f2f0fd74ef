/*
 * Pairs one device timer with the swipe row showing it; the list adapter sets itemView again each
 * time it binds that row.
 */
package com.pd.d5home.device.ogemray.activity;

import com.pd.d5home.device.ogemray.bean.CS_Timer;
import com.pd.d5home.device.ogemray.widget.SwipeMenuLayout;

public class DeviceClockItem {

	final DeviceClockListActivity activity;
	
	public CS_Timer timer;
	public SwipeMenuLayout itemView;
	public DeviceClockItem(DeviceClockListActivity activity, CS_Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}
	
}
