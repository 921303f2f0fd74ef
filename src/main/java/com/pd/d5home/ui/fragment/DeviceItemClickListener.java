/*
 * Opens the control screen for the device at a fixed list position and passes its MAC under
 * "MSG_DEVICE_MAC".
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.device.ogemray.activity.DeviceControlActivity;

class DeviceItemClickListener implements View.OnClickListener {

	final DeviceListAdapter adapter;
	/**
	 * Captured when the row is bound; the adapter creates a new listener on every bind, so
	 * recycled rows get the right index.
	 */
	private final int position;

	DeviceItemClickListener(DeviceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		try {

			Intent intent = new Intent(adapter.deviceFragment.getActivity(), DeviceControlActivity.class);
			intent.putExtra("MSG_DEVICE_MAC", adapter.deviceFragment.list.get(position).getDeviceMac());
			adapter.deviceFragment.getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
