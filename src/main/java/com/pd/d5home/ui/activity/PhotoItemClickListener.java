package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.entity.PhotoItem;
import com.pd.d5home.net.RestApi;

/**
 * Opens the full image viewer for one photo, passing its absolute URL and id.
 */
class PhotoItemClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	private final PhotoItem item;

	PhotoItemClickListener(PhotoGridAdapter photoGridAdapter, PhotoItem photoItem) {
		adapter = photoGridAdapter;
		item = photoItem;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(adapter.activity, ImageViewActivity.class);
			intent.putExtra("fileName", RestApi.getHostUrl() + item.getImage());
			intent.putExtra("id", item.getId());

			adapter.activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
