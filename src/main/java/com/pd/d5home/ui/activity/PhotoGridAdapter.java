package com.pd.d5home.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.PhotoItem;
import com.pd.d5home.net.RestApi;

/**
 * Grid adapter over the activity's photoItems list.
 */
class PhotoGridAdapter extends BaseAdapter {
	final PhotoActivity activity;

	PhotoGridAdapter(PhotoActivity photoActivity) {
		activity = photoActivity;
	}

	@Override
	public int getCount() {
		return activity.photoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.photoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhotoItem item = activity.photoItems.get(position);
		// A new view is inflated on every call and convertView is not reused.
		final View view = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(
				R.layout.photo_list_item, parent, false);
		((TextView) view.findViewById(R.id.tvText)).setText(item.getTime().split(" ")[0]);
		ImageView ivImg = (ImageView) view.findViewById(R.id.ivImg);
		if (!TextUtils.isEmpty(item.getImage())) {
			String url = RestApi.getHostUrl() + item.getImage();
			ImageLoader.getInstance().displayImage(url, ivImg, activity.displayOptions);
		} else {
			ivImg.setImageResource(R.drawable.default_pic);
		}

		RelativeLayout rlImg = (RelativeLayout) view.findViewById(R.id.rlImg);
		// The position is stored as a tag so the long click listener can find the item to delete.
		rlImg.setTag(position);
		rlImg.setOnClickListener(new PhotoItemClickListener(this, item));
		rlImg.setOnLongClickListener(new PhotoItemLongClickListener(this));
		return view;
	}
}
