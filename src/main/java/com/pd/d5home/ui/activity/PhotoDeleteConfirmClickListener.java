package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Confirm button of the delete dialog.
 */
class PhotoDeleteConfirmClickListener implements View.OnClickListener {
	final PhotoItemLongClickListener listener;
	/**
	 * An index into photoItems, taken when the dialog was built.
	 */
	private final int position;
	private final AlertDialog2 dialog;

	PhotoDeleteConfirmClickListener(PhotoItemLongClickListener longListener,
			int itemPosition, AlertDialog2 alertDialog) {
		listener = longListener;
		position = itemPosition;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		// The item is stored as currentItem so the delete reply can remove it from the list.
		listener.adapter.activity.currentItem = listener.adapter.activity.photoItems
				.get(position);

		// A second confirm before the reply would overwrite currentItem, so the first reply would
		// remove the wrong photo.
		AppManager.getInstance().getRequester().deleteImage(listener.adapter.activity.currentItem.getId());

		// Closed right after sending, not when the reply arrives.
		dialog.dismiss();
	}
}
