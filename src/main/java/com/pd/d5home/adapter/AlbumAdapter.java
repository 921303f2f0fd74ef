package com.pd.d5home.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.PhotoAibum;

import java.util.List;

/**
 * Albums of the phone's pictures: the cover thumbnail (the album's bitmap id) with name and count.
 */
public class AlbumAdapter extends BaseAdapter {
	private final List<PhotoAibum> albums;
	private final Context context;

	public AlbumAdapter(List<PhotoAibum> albums, Context context) {
		this.albums = albums;
		this.context = context;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.album_grid_item, parent, false);
		}
		PhotoAibum album = albums.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
		cover.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
				album.getBitmap(), MediaStore.Images.Thumbnails.MINI_KIND, null));
		((TextView) convertView.findViewById(R.id.album_name)).setText(album.getName() + "(" + album.getCount() + ")");
		return convertView;
	}
}
