package com.pd.d5home.ui.activity;

import android.view.View;

/**
 * Closes the photo selection screen.
 */
class PhotoSelectCloseClickListener implements View.OnClickListener {
	final PhotoSelectActivity activity;

	PhotoSelectCloseClickListener(PhotoSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
