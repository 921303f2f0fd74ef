/*
 * Click handler for the help overlay's acknowledge image: if the local store says new help is
 * pending, it records the help as seen, then closes the dialog.
 */
package com.pd.d5home.ui.widget;

import android.view.View;

import com.pd.d5home.app.AppManager;

class DismissHelpListener implements View.OnClickListener {
    final NewHelpDialog dialog;

    DismissHelpListener(NewHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	if (AppManager.getInstance().getLocalStore().isNewHelpPending()) {
    		AppManager.getInstance().getLocalStore().markNewHelpSeen();
    	}    	
    	dialog.dismiss();
    }
}
