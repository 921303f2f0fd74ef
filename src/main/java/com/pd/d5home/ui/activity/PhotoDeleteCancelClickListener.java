package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Cancel button of the delete dialog; it only closes the dialog.
 */
class PhotoDeleteCancelClickListener implements View.OnClickListener {
	final PhotoItemLongClickListener listener;
	private final AlertDialog2 dialog;

	PhotoDeleteCancelClickListener(PhotoItemLongClickListener longListener,
			AlertDialog2 alertDialog) {
		listener = longListener;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent, and the photo list stays as it is.
		dialog.dismiss();
	}
}
