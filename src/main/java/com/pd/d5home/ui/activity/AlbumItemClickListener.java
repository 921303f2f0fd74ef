package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens photo selection for the tapped album.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoAlbumActivity activity;

	AlbumItemClickListener(PhotoAlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, PhotoSelectActivity.class);

		// The extra key is spelled "aibum" and must match the reading side.
		intent.putExtra("aibum", activity.albums.get(position));
		activity.startActivity(intent);
	}

}
