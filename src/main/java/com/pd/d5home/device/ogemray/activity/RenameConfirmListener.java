/*
 * Confirm button of the rename dialog: it closes the dialog, sends the new name to the requester,
 * and keeps a copy for DeviceSetHandler's 105 reply.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.ModifyNameDialog;

class RenameConfirmListener implements View.OnClickListener {

    private final ModifyNameDialog inputDialog;

    final DeviceSetActivity activity;

    RenameConfirmListener(DeviceSetActivity activity, ModifyNameDialog inputDialog) {
        this.activity = activity;
        this.inputDialog = inputDialog;
    }
    @Override
    public void onClick(View v) {
        this.inputDialog.dismiss();
        String newName = inputDialog.getName();

        // An empty name sends no request and leaves pendingName unchanged, but the dialog is
        // already closed.
        if (!newName.isEmpty()) {
            // kept for the 105 reply, which renames the cached device
            this.activity.pendingName = newName;
            AppManager.getInstance().getRequester().renameDevice(this.activity.scanResult.getDevice_id(), newName);
        }

    }
}
