/*
 * Click listener that dismisses the ImagePickerPopup it holds; that popup's cancel button uses it.
 */
package com.pd.d5home.ui.widget;

import android.view.View;

class ImagePickerCancelListener implements View.OnClickListener {
	
	final ImagePickerPopup popup;
	ImagePickerCancelListener(ImagePickerPopup popup) {
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
	}
}
