/*
 * Click handler for a delete-confirm button that sends a delete request for the activity's current
 * device and then closes the dialog passed in at construction.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Confirms deletion of the device through the requester, then closes the dialog.
 */
class DeviceDeleteListener implements View.OnClickListener {

    private final AlertDialog2 dialog;

    final DeviceSetActivity activity;

    DeviceDeleteListener(DeviceSetActivity activity, AlertDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // The second argument is DeviceOperation.del.ordinal(), which is 0, so reordering that
        // enum changes the value sent to the requester.
        AppManager.getInstance().getRequester().deleteDevice(this.activity.scanResult.getDevice_id(), DeviceOperation.del.ordinal());
        this.dialog.dismiss();
    }
}
