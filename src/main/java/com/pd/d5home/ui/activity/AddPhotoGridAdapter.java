package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.BitmapUtils;

/**
 * Grid of chosen photos; the "+" entry shows an add tile that opens the album, others show the
 * image.
 */
class AddPhotoGridAdapter extends BaseAdapter {

    final AddPhotoActivity activity;

    AddPhotoGridAdapter(AddPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 当前控件
        String path = activity.photoPaths.get(position);
        // 展示照片
        View view = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.addphoto_list_item, parent,
                false);
        if (path.equals("+")) {
            // 添加"+"图标
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImg);
            imageView.setImageResource(R.drawable.bg_addphoto);
            // 添加点击事件
            RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            rlItem.setOnClickListener(new OpenAlbumClickListener(this));
        } else {
            // 展示图片
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImg);
            // Decoded with sample size 4 to save memory; a failed decode leaves the image blank.
            Bitmap bitmap = BitmapUtils.decodeSampledFile(path, 4);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return view;
    }
}
