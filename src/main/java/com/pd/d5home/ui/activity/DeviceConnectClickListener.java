/*
 * Builds a device command for one found device when its connect control is clicked and hands it to
 * DeviceManager. The scan result is filled from the device's header MAC, nickname and IP, marked
 * UDP-online, and tagged with the encoded phone from the local store. The activity's uiTag goes
 * with the command.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.OnOff;
import com.pd.d5home.plugin.pdcz.Find;

class DeviceConnectClickListener implements View.OnClickListener {

    private final Find device;
    private final int position;
    final AddDeviceListAdapter owner;

    DeviceConnectClickListener(AddDeviceListAdapter owner, Find device, int position) {
        this.owner = owner;
        this.device = device;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OnOff onOff = new OnOff(0, 2);
        DeviceScanResult deviceScanResult = new DeviceScanResult(1, device.getHeaderL().getMac(), device.getNickName(), "");
        deviceScanResult.setIp(device.getIp());
        deviceScanResult.setUdpOnLine(true);
        deviceScanResult.setPhoneMac(AppManager.getInstance().getLocalStore().getEncodedPhone());

        Device oemrayDevice = new Device(1002, deviceScanResult, owner.activity.uiTag);
        oemrayDevice.setOnOff(onOff);
        DeviceManager.getInstance().dispatch(oemrayDevice);
        // Stored on the activity after dispatch; this is the row index given when the listener was
        // built.
        owner.activity.selectedPosition = position;
    }
}
