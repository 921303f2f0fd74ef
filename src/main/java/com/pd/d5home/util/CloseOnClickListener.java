/*
 * Click listener that only dismisses its AlertDialog2; the PushMessageHandler owner is stored but
 * not read here.
 */
package com.pd.d5home.util;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class CloseOnClickListener implements View.OnClickListener {
    final PushMessageHandler owner;
    private final AlertDialog2 dialog;

    CloseOnClickListener(PushMessageHandler owner, AlertDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
