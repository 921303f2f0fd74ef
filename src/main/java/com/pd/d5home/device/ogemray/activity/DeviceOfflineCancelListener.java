/*
 * Cancel button handler for the offline-delete dialog that DeviceSetClickListener builds; a click
 * only dismisses that dialog and sends no request.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DeviceOfflineCancelListener implements View.OnClickListener {
    final DeviceSetClickListener parent;

    private final AlertDialog2 dialog;

    DeviceOfflineCancelListener(DeviceSetClickListener parent, AlertDialog2 dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
