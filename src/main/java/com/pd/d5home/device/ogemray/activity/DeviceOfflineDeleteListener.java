package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Confirm button of the offline-delete dialog: asks the requester to delete the device by id, then
 * closes the dialog.
 */
class DeviceOfflineDeleteListener implements View.OnClickListener {
    final DeviceSetClickListener parent;

    private final AlertDialog2 dialog;

    DeviceOfflineDeleteListener(DeviceSetClickListener parent, AlertDialog2 dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The operation is sent as the enum ordinal, so the order of DeviceOperation constants
        // must not change.
        AppManager.getInstance().getRequester().deleteDevice(this.parent.activity.scanResult.getDevice_id(), DeviceOperation.del.ordinal());
        this.dialog.dismiss();
    }
}
