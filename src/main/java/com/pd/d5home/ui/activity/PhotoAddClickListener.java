package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;

/**
 * Opens the add photo screen unless the photo limit is reached.
 */
class PhotoAddClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PhotoAddClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The limit is 400, using the count from the last list reply.
		if (HomeActivity.photoCount >= 400) {
			AppUtils.showToastRes(activity, R.string.photo_no_more);
			return;
		}

		try {
			Intent intent = new Intent(activity, AddPhotoActivity.class);
			activity.startActivity(intent);
		} catch (Exception ex) {
			// do nothing.
		}
	}
}
