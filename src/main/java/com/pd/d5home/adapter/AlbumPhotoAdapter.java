package com.pd.d5home.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pd.d5home.entity.PhotoAibum;
import com.pd.d5home.entity.PhotoAibumItem;
import com.pd.d5home.ui.widget.PhotoGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures as checkable thumbnails: the given list when there is one (the chosen pictures),
 * otherwise all pictures of the album.
 */
public class AlbumPhotoAdapter extends BaseAdapter {
	private final Context context;
	private final PhotoAibum album;
	private final ArrayList<PhotoAibumItem> items;

	public AlbumPhotoAdapter(Context context, PhotoAibum album, ArrayList<PhotoAibumItem> items) {
		this.context = context;
		this.album = album;
		this.items = items;
	}

	private List<PhotoAibumItem> list() {
		return items != null ? items : album.getBitList();
	}

	@Override
	public int getCount() {
		return list().size();
	}

	@Override
	public Object getItem(int position) {
		return list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoGridItem cell = convertView instanceof PhotoGridItem ? (PhotoGridItem) convertView : new PhotoGridItem(context);
		PhotoAibumItem item = list().get(position);
		cell.setPhoto(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
				item.getPhotoID(), MediaStore.Images.Thumbnails.MINI_KIND, null));
		cell.setChecked(item.isSelect());
		return cell;
	}
}
