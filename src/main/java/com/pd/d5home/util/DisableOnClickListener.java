package com.pd.d5home.util;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Dialog button handler that turns the given key off and dismisses the dialog.
 */
class DisableOnClickListener implements View.OnClickListener {
    private final AlertDialog2 dialog;
    final PushMessageHandler owner;
    private final String key;

    DisableOnClickListener(PushMessageHandler owner, String key, AlertDialog2 dialog) {
        this.owner = owner;
        this.key = key;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String state = "0";
        // Answers the add-member request from this phone (16) with "0", then closes the dialog;
        // EnableOnClickListener answers "1" instead.
        AppManager.getInstance().getRequester().confirmAddMember(this.key,state);
        dialog.dismiss();
        
    }
}
