/*
 * On confirm, opens HomeActivity's static downloadUrl through AppUtils.openUrl with the manage
 * fragment's activity, then dismisses the dialog.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.widget.AlertDialog2;

class ManageDialogConfirmListener implements View.OnClickListener {

	private final AlertDialog2 dialog;
	final ManageFragment manageFragment;

	ManageDialogConfirmListener(ManageFragment manageFragment, AlertDialog2 dialog) {
		this.manageFragment = manageFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// downloadUrl is read at click time, so the value HomeActivity holds at that moment is the
		// one used.
		AppUtils.openUrl(manageFragment.getActivity(), HomeActivity.downloadUrl);
		dialog.dismiss();
	}

}
