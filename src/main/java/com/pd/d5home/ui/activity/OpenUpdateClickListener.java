/*
 * Update button in a HomeActivity dialog: it opens HomeActivity.downloadUrl, which the login
 * handlers fill from the version_url field, then closes the dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.widget.AlertDialog2;

class OpenUpdateClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	private final AlertDialog2 dialog;
	
	OpenUpdateClickListener(HomeActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrl(activity, HomeActivity.downloadUrl);
		dialog.dismiss();
		
	}
}
