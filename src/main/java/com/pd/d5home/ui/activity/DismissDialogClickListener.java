/*
 * Button listener for a HomeActivity dialog that does nothing except close the dialog it was built
 * with.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DismissDialogClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	private final AlertDialog2 dialog;
	
	DismissDialogClickListener(HomeActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}

}
