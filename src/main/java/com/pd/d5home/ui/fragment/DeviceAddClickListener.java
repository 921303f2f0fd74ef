/*
 * Opens the add-device screen from the device fragment's host activity.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.ui.activity.AddDeviceActivity;

class DeviceAddClickListener implements View.OnClickListener {

	final DeviceFragment deviceFragment;

	DeviceAddClickListener(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() returns null while the fragment is detached; the resulting exception is
		// caught and only printed, so the click is ignored.
		try {
			deviceFragment.getActivity().startActivity(new Intent(deviceFragment.getActivity(), AddDeviceActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
