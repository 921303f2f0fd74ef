package com.pd.d5home.util;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Cancel button of a member's add request: answers it with "1" and dismisses the dialog.
 */
class EnableOnClickListener implements View.OnClickListener {
    final PushMessageHandler owner;
    private final AlertDialog2 dialog;
    private final String phone;

    EnableOnClickListener(PushMessageHandler owner, String phone, AlertDialog2 dialog) {
        this.owner = owner;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String state = "1";
        // Answers the add-member request from this phone (16) with "1", then closes the dialog;
        // DisableOnClickListener is identical except it answers "0".
        AppManager.getInstance().getRequester().confirmAddMember(this.phone,state);
        dialog.dismiss();
    }
}
