package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.support.ActivityRegistry;

/**
 * Hands the chosen photo paths to the add photo screen and closes the picker screens.
 */
class PhotoSelectDoneClickListener implements View.OnClickListener {
	final PhotoSelectActivity activity;

	PhotoSelectDoneClickListener(PhotoSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public void onClick(View v) {
		// The existing count plus the new selections may not exceed 400; for example 398 + 3 is
		// rejected.
		if (HomeActivity.photoCount + activity.selectedPaths.size() > 400) {
			AppUtils.showToastRes(activity, R.string.photo_no_more);
			return;
		}

		AddPhotoActivity addPhotoActivity = ActivityRegistry
				.getInstance().getCached(AddPhotoActivity.class.getName());
		if (addPhotoActivity != null) {
			addPhotoActivity.setPhotoPaths(activity.selectedPaths);
		}

		PhotoAlbumActivity albumActivity = ActivityRegistry
				.getInstance().getCached(PhotoAlbumActivity.class.getName());
		// The album screen is closed too, so going back returns straight to the add photo screen.
		if (albumActivity != null) {
			albumActivity.finish();
		}
		activity.finish();

	}

}
