/*
 * Applies a loaded icon to whichever list ImageView currently carries the image key as its tag.
 * The result is dropped when no such view exists or the drawable is null.
 */
package com.pd.d5home.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pd.d5home.util.ImageCallback;

class UseIconLoadCallback implements ImageCallback {

	final UseListAdapter adapter;
	
	UseIconLoadCallback(UseListAdapter adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView,
			String imageUrl) {
		ImageView iv=(ImageView) adapter.activity.listView.findViewWithTag(imageUrl);
		if(iv!=null && imageDrawable!=null){
			iv.setImageDrawable(imageDrawable);
		}
	}
}
