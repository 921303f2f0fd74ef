/*
 * Shows a paged grid of photo items: onCreate builds the image display options and the views, then
 * initData asks the requester for page 0 and attaches pull-to-refresh and load-more listeners.
 * Results come back through onJsonResult, which passes them to a PhotoHandler as messages.
 * appendPhotos merges each page into photoItems and notifies the grid's adapter.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.PhotoItem;
import com.uit.pullrefresh.scroller.impl.RefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：相框页面
 * 
 */
public class PhotoActivity extends BaseActivity{
	
	/**
	 * Number of the last page that appendPhotos accepted; initData resets it to 0 before
	 * requesting the first page.
	 */
	int page;
	PhotoItem currentItem;
	List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	PhotoGridAdapter adapter;
	private RefreshGridView gridView ;
	@SuppressLint("HandlerLeak")
	private Handler handler = new PhotoHandler(this);
	/** 配置加载图片的Options */
	DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so anything the base class does in its onCreate
		// already finds this content view in place.
		setContentView(R.layout.activity_photo);
		super.onCreate(savedInstanceState);
		// Shows a placeholder image while each picture loads, decodes at full ARGB_8888 quality
		// and caches images in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).build();
		setTitleText(getString(R.string.photo_title));
		initViews();
		initData();
	}

	
	final void initViews() {
		showLoading(this,R.string.loading_tip);
		setRightButton(R.drawable.bg_plus, new PhotoAddClickListener(this));
		gridView=((RefreshGridView) findViewById(R.id.gridView));
		adapter = new PhotoGridAdapter(PhotoActivity.this);
		gridView.setAdapter(adapter);
	}

	final void initData() {
		page =0;
		// The reply is not returned here; it arrives later through onJsonResult.
		AppManager.getInstance().getRequester().requestNewsPage(page);
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new PhotoPullRefreshListener(this));
		gridView.setOnLoadListener(new PhotoLoadMoreListener(this));
	}

	@Override
	public void onJsonResult(int eventType, JSONObject obj) {
		
		// The message's what is the event type and its obj is the JSON, so the handler can
		// dispatch on the type and process the result on its own thread rather than the caller's.
		handler.sendMessage(handler.obtainMessage(eventType, obj));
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

	/**
	 * 方法描述：
	 * 缓存照片列表，更新页面
	 */
	void appendPhotos(List<PhotoItem> items, int page, int totalPage) {
		gridView.g();
		// An empty or null later page changes nothing, so the stored page number and the list stay
		// as they were; an empty page 0 empties the wall.
		if (items != null&&(items.size()>0||page==0)) {
			this.page = page;
			// Page 0 replaces the list instead of appending to it. For example, after pages 0 and
			// 1 have loaded, a refresh that returns page 0 clears both pages first.
			if (page == 0) {
				photoItems.clear();
				gridView.f();
			}
			// Later pages are added after earlier ones, so page 2's items follow page 1's.
			photoItems.addAll(items);
			adapter.notifyDataSetChanged();
			
		}

	}
	

	
}
