/*
 * Dismisses the given AlertDialog2 when clicked and does nothing else; the activity reference is
 * only stored.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DismissClickListener implements View.OnClickListener {

    private final AlertDialog2 dialog;
    final AddFamilyMemberActivity activity;

    DismissClickListener(AddFamilyMemberActivity activity, AlertDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
