/*
 * Cancel button of the delete-image confirmation dialog: it closes the dialog and leaves the image
 * as it is.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

class DeleteCancelClickListener implements View.OnClickListener {

	final ImageViewMoreClickListener owner;
	private final AlertDialog2 dialog;
	
	DeleteCancelClickListener(ImageViewMoreClickListener owner, AlertDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
