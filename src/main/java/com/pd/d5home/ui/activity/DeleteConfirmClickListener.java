/*
 * Confirm button of the delete-image dialog: it asks the shared requester to delete the viewed
 * image, then closes the dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

class DeleteConfirmClickListener implements android.view.View.OnClickListener {
	
	final ImageViewMoreClickListener owner;
	private final AlertDialog2 dialog;
	
	DeleteConfirmClickListener(ImageViewMoreClickListener owner, AlertDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The image id is reached through the owning listener's activity, and the dialog closes
		// without waiting for the request's outcome.
		AppManager.getInstance().getRequester().deleteImage(owner.activity.imageId);	
		dialog.dismiss();
	}
}
