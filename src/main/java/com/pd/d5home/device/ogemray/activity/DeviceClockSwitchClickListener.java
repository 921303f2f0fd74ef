/*
 * Each tap dispatches a request with code 10010 carrying an OnOff for this row's timer code with
 * disable set to 2, addressed by the list screen's scan result and tag as serial number.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.ogemray.bean.OnOff;

class DeviceClockSwitchClickListener implements View.OnClickListener {

	final DeviceClockListAdapter adapter;

	private final DeviceClockItem item;

	DeviceClockSwitchClickListener(DeviceClockListAdapter adapter, DeviceClockItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		OnOff onOff = new OnOff(item.timer.getCode(), 0);
		onOff.setDisable(2);
		Device setOnDevice = new Device(10010);
		setOnDevice.setScanResult(adapter.activity.deviceInfo);
		
		setOnDevice.setSerialNo(adapter.activity.tag);
		setOnDevice.setOnOff(onOff);
		DeviceManager.getInstance().dispatch(setOnDevice);
	}

}
