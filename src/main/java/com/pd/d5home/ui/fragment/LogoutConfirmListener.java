/*
 * Confirm button of the logout dialog. It closes the dialog, clears the stored phone, opens the
 * code-login screen, and then finishes the cached HomeActivity.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.widget.AlertDialog2;

class LogoutConfirmListener implements View.OnClickListener {
	
	final ManageFragment fragment;
	private final AlertDialog2 dialog;
	
	LogoutConfirmListener(ManageFragment fragment,AlertDialog2 dialog){
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// An empty phone marks the session as logged out, so auto-login stops before the login screen opens.
		AppManager.getInstance().getLocalStore().setPhone("");
		fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LoginByCodeActivity.class));
		// The registry returns null when no HomeActivity is cached; then only the login screen is
		// opened.
		HomeActivity parent = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
		if (parent != null) {
			parent.finish();
			}
	}

}
