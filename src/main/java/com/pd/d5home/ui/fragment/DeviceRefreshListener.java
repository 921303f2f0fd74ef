package com.pd.d5home.ui.fragment;

import com.pd.d5home.app.AppManager;

/**
 * On pull-to-refresh, asks the requester for the family's devices again.
 */
class DeviceRefreshListener implements com.uit.pullrefresh.a.b {

	final DeviceFragment deviceFragment;

	DeviceRefreshListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void a() {

		AppManager.getInstance().getRequester().requestFamilyDevices();
	}

}
