/*
 * Cancel button of the logout confirmation built in ManageFragment. A click only dismisses that
 * dialog and leaves the stored login as it was.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DismissLogoutListener implements View.OnClickListener {
	
	final ManageFragment fragment;
	private final AlertDialog2 dialog;
	
	DismissLogoutListener(ManageFragment fragment,AlertDialog2 dialog){
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
