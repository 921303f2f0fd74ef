/*
 * Close button of the image viewer: finishing the activity is its only action.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

class ImageViewCloseClickListener implements View.OnClickListener {
	final ImageViewActivity activity;
	
	ImageViewCloseClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
