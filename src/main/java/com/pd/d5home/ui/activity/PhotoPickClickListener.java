/*
 * Handles the two buttons of the activity's image popup, dismissing the popup first. btnTakePic
 * opens the camera capture intent and btnSelectPic opens the gallery picker on external images.
 * Each is started for a result under the request code the activity supplies. Clicks from any other
 * view only dismiss the popup.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pd.d5home.R;

class PhotoPickClickListener implements View.OnClickListener {


    final AddDynamicActivity activity;
    PhotoPickClickListener(AddDynamicActivity activity) {
        this.activity = activity;
    }



    // 点击拍照/选择图片事件
    @Override
    public void onClick(View v) {
        activity.imagePopup.dismiss();
        switch (v.getId()) {
            case R.id.btnTakePic:
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(intent, activity.requestTakePhoto);
                } catch (Exception e) {
                }
                break;
            case R.id.btnSelectPic:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, activity.requestPickImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
