/*
 * Click handler for the help overlay's plus image: it starts the add-family-member activity from
 * the dialog's context, then closes the dialog.
 */
package com.pd.d5home.ui.widget;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.ui.activity.AddFamilyMemberActivity;

class OpenAddMemberListener implements View.OnClickListener {
    final NewHelpDialog dialog;

    OpenAddMemberListener(NewHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.context.startActivity(new Intent(dialog.context, AddFamilyMemberActivity.class));
    	dialog.dismiss();
    }
}
