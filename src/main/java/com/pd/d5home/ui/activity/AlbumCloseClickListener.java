package com.pd.d5home.ui.activity;

import android.view.View;

/**
 * Closes the album screen.
 */
class AlbumCloseClickListener implements View.OnClickListener {
	final PhotoAlbumActivity activity;

	AlbumCloseClickListener(PhotoAlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
