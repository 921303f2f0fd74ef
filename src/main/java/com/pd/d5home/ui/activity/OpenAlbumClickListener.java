package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens PhotoAlbumActivity from the grid adapter's activity when clicked. It is started without a
 * request code, and any exception from starting it is ignored.
 */
class OpenAlbumClickListener implements View.OnClickListener {

    final AddPhotoGridAdapter adapter;

    OpenAlbumClickListener(AddPhotoGridAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 点击添加图片
        try {
            final Intent intent = new Intent(adapter.activity, PhotoAlbumActivity.class);
            adapter.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
