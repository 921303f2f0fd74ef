package com.pd.d5home.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.pd.d5home.ui.widget.SavePhotoPopup;

/**
 * Opens a fresh save-photo popup at the bottom of the root layout, and keeps it in savePopup so
 * the button handler can close it.
 */
class ImageViewMenuClickListener implements View.OnClickListener {
	
	final ImageViewActivity activity;
	
	ImageViewMenuClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.savePopup = new  SavePhotoPopup(activity, activity.clickListener, activity.imageId);
		activity.savePopup.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置	
	}
}
