package com.pd.d5home.util;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * OK button of a member's add request: answers it with "0" and dismisses the dialog.
 */
class DisableOnClickListener implements View.OnClickListener {
    private final AlertDialog2 dialog;
    final PushMessageHandler owner;
    private final String phone;

    DisableOnClickListener(PushMessageHandler owner, String phone, AlertDialog2 dialog) {
        this.owner = owner;
        this.phone = phone;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String state = "0";
        // Answers the add-member request from this phone (16) with "0", then closes the dialog;
        // EnableOnClickListener answers "1" instead.
        AppManager.getInstance().getRequester().confirmAddMember(this.phone,state);
        dialog.dismiss();
        
    }
}
