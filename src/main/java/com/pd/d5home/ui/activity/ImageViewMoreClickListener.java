/*
 * Handles the buttons of the save-photo popup in the image viewer: one saves the shown image to
 * the system gallery, the other opens a dialog asking whether to delete it. The popup is dismissed
 * first in every case, so ImageViewMenuClickListener must have set savePopup before any of these
 * buttons can fire.
 */
package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.widget.AlertDialog2;

class ImageViewMoreClickListener implements View.OnClickListener {
	
	final ImageViewActivity activity;
	
	ImageViewMoreClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		activity.savePopup.dismiss();

		switch (v.getId()) {

		case R.id.btnSave:
			try {
				Drawable d = activity.imageView.getDrawable();
				if (d == null) {
					AppUtils.showToast(activity.getApplicationContext(), "d is null");
				} else {
					// The drawable is cast to BitmapDrawable; any other kind throws
					// ClassCastException, caught below, so neither toast appears.
					BitmapDrawable bd = (BitmapDrawable) d;
					Bitmap bm = bd.getBitmap();
					// The gallery entry is titled fileName plus ".jpg"; the returned path is only
					// logged.
					String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bm, activity.fileName + ".jpg", "");
					activity.logger.info("saved image url=" + path);
					Toast.makeText(activity, R.string.save_succ, Toast.LENGTH_SHORT).show();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		
		// This button id opens the delete confirmation, whose buttons get cancel and confirm
		// listeners that take this listener as owner.
		case R.id.btnShare:
			AlertDialog2 delDialog = new AlertDialog2(activity);
			delDialog.setContent(R.string.del_img);
			delDialog.setLeftButton(R.string.cancel, new DeleteCancelClickListener(this, delDialog));
			delDialog.setRightButton(R.string.ok, new DeleteConfirmClickListener(this, delDialog));
			delDialog.show();
			
		}

	}
}
