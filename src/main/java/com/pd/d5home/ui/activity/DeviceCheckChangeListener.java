/*
 * Keeps the activity's pendingDevices list in step with one row's check box by adding or removing
 * that row's device. It then enables the OK button only while the list is non-empty.
 */
package com.pd.d5home.ui.activity;

import android.widget.CompoundButton;

import com.pd.d5home.R;
import com.pd.d5home.plugin.pdcz.Find;

class DeviceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final Find device;
    final AddDeviceListAdapter owner;

    DeviceCheckChangeListener(AddDeviceListAdapter owner, Find device) {

        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.activity.pendingDevices.add(device);
        } else {
            // remove(Object) leaves the list unchanged if this device is not in it.
            owner.activity.pendingDevices.remove(device);
        }
        // 设置确认按钮可用与否
        owner.activity.findViewById(R.id.btn_ok).setEnabled(owner.activity.pendingDevices.size() > 0);
    }
}
