/*
 * Applies the name typed in the rename dialog to the found device at this position and copies it
 * to the matching pending device. It then sends message 3000 to the activity's uiHandler and
 * closes the dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

class DeviceNicknameClickListener implements View.OnClickListener {

    private final int position;
    private final ModifyNameDialog dialog;
    final SetNameButtonClickListener owner;

    DeviceNicknameClickListener(SetNameButtonClickListener owner, int position, ModifyNameDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.owner.activity.foundDevices.get(position).setNickName(dialog.getName());
        // The pending entry is found by header MAC, compared ignoring case; the loop stops at the
        // first match, and if none matches only the found device is renamed.
        for (int i = 0; i < owner.owner.activity.pendingDevices.size(); i++) {
            if (owner.owner.activity.foundDevices.get(position).getHeaderL().getMac()
                    .equalsIgnoreCase(owner.owner.activity.pendingDevices.get(i).getHeaderL().getMac())) {
                owner.owner.activity.pendingDevices.get(i).setNickName(dialog.getName());
                break;
            }
        }
        // 完成命名
        owner.owner.activity.uiHandler.sendEmptyMessage(3000);
        dialog.cancel();
    }
}
