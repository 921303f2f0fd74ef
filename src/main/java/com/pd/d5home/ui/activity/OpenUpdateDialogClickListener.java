/*
 * Update button for a HomeActivity dialog: it opens the static HomeActivity.downloadUrl set from
 * the login response's version_url, then dismisses the dialog it was built with.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.widget.AlertDialog2;

class OpenUpdateDialogClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	private final AlertDialog2 dialog;
	
	OpenUpdateDialogClickListener(HomeActivity activity, AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrl(activity, HomeActivity.downloadUrl);
		dialog.dismiss();
		
	}
}
