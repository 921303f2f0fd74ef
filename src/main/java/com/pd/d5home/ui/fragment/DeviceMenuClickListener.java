/*
 * Shows the device menu popup under the title view: it reuses the stored popup when one exists and
 * otherwise hands off to showFilterPopup.
 */
package com.pd.d5home.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.pd.d5home.R;

class DeviceMenuClickListener implements View.OnClickListener {

	final DeviceFragment deviceFragment;
	private final LayoutInflater inflater;

	DeviceMenuClickListener(DeviceFragment deviceFragment, LayoutInflater inflater) {
		this.deviceFragment = deviceFragment;
		this.inflater = inflater;
	}

	@Override
	public void onClick(View v) {
		if (deviceFragment.popDeviceMenu != null) {
			// Anchored to tvTitle inside the clicked view and shifted 65 pixels left.
			deviceFragment.popDeviceMenu.showAsDropDown(v.findViewById(R.id.tvTitle), -65, 0);
			
		} else {
			deviceFragment.showFilterPopup(inflater, v);
		}
	}

}
