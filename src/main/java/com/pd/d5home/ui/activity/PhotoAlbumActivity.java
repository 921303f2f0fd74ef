/*
 * Lists the device's image folders as albums. onCreate queries the external MediaStore image table
 * directly on the main thread and groups the rows by bucket id into PhotoAibum objects. It then
 * shows them in a grid through AlbumAdapter, and clicks go to an AlbumItemClickListener.
 */
package com.pd.d5home.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pd.d5home.R;
import com.pd.d5home.adapter.AlbumAdapter;
import com.pd.d5home.entity.PhotoAibum;
import com.pd.d5home.entity.PhotoAibumItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName PhotoAlbumActivity
 * @Description 相册列表页面
 */
public class PhotoAlbumActivity extends BaseActivity {

	private GridView gridView;
	/**
	 * loadAlbums reads the columns by position (1 path, 3 id, 4 bucket id, 5 bucket name), so
	 * reordering this array changes what each read returns.
	 */
	private final static String[] PROJECTION = new String[] { MediaColumns.DISPLAY_NAME, MediaColumns.DATA,
			ImageColumns.LONGITUDE, BaseColumns._ID, ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME };
	List<PhotoAibum> albums;
	AdapterView.OnItemClickListener itemClickListener =new AlbumItemClickListener(this);
	

	/**
	 * Makes a single pass over the cursor and uses a map from bucket id to album. The first image
	 * seen in a bucket creates that album, named after the bucket, with that image's id as its
	 * bitmap id and a count of "1". Each later image increments the count and is added to the
	 * album's item list.
	 */
	private List<PhotoAibum> loadAlbums() {
		List<PhotoAibum> data = new ArrayList<PhotoAibum>();
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION);
		Map<String, PhotoAibum> tempdata = new HashMap<String, PhotoAibum>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(1);// 图片的完整路径
			String _id = cursor.getString(3);
			String bucket_id = cursor.getString(4);
			String bucket_display_name = cursor.getString(5);
			
			if (!tempdata.containsKey(bucket_id)) {
				PhotoAibum album = new PhotoAibum();
				album.setName(bucket_display_name);
				album.setBitmap(Integer.parseInt(_id));
				album.setCount("1");
				album.getBitList().add(new PhotoAibumItem(Integer.valueOf(_id), path));
				tempdata.put(bucket_id, album);
				continue;
			} else {
				PhotoAibum album = tempdata.get(bucket_id);
				// The count is stored as a string, so it is parsed, incremented and formatted
				// again for each image; three images in one bucket go "1", "2", "3".
				album.setCount(String.valueOf(Integer.parseInt(album.getCount()) + 1));
				album.getBitList().add(new PhotoAibumItem(Integer.valueOf(_id), path));
				continue;
			}
		}
		cursor.close();
		// The result follows HashMap key order, so albums are not sorted by name or size.
		for (Iterator<String> iterator = tempdata.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			data.add(tempdata.get(key));
		}
		return data;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		// The query runs synchronously in onCreate, so the loading indicator is dismissed at the
		// end of this same method.
		showLoading(this, R.string.loading_tip);
		findViewById(R.id.ivLeft).setOnClickListener(new AlbumCloseClickListener(this));
		gridView = (GridView)findViewById(R.id.album_gridview);
		albums = loadAlbums();
		AlbumAdapter gridAdapter = new AlbumAdapter(albums,this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		dismissLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}
	

}
