package com.pd.d5home.util;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Dialog button handler that turns the given key on and dismisses the dialog.
 */
class EnableOnClickListener implements View.OnClickListener {
    final PushMessageHandler owner;
    private final AlertDialog2 dialog;
    private final String key;

    EnableOnClickListener(PushMessageHandler owner, String key, AlertDialog2 dialog) {
        this.owner = owner;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String state = "1";
        // Writes "1" for this key to the scanner, then closes the dialog; DisableOnClickListener
        // is identical except it writes "0".
        AppManager.getInstance().getScanner().setState(this.key,state);
        dialog.dismiss();
    }
}
