/*
 * Cancels the rename dialog when its cancel control is clicked, leaving the device name unchanged.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

class CancelDialogClickListener implements View.OnClickListener {

    private final ModifyNameDialog dialog;
    final SetNameButtonClickListener owner;

    CancelDialogClickListener(SetNameButtonClickListener owner, ModifyNameDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
