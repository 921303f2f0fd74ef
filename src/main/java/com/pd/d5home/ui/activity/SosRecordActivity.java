/*
 * Shows the user's SOS history as a paged pull-to-refresh list. loadRecords asks the requester for
 * page 0 and attaches SosRefreshListener and SosLoadMoreListener, each given this activity.
 * Replies come back through onJsonResult to SosRecordHandler, and addRecords then merges one page
 * into records. Page 0 replaces the list, later pages append to it, and totalPages and currentPage
 * track how far paging has got.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.SosRecordEntity;
import com.uit.pullrefresh.scroller.impl.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "HandlerLeak" })
public class SosRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private RefreshListView listView;
	List<SosRecordEntity> records;
	private SosRecordAdapter adapter;
	DisplayImageOptions imageOptions;
	// Page count from the last non-null reply.
	private int totalPages;
	// 0-based index of the last page merged.
	int currentPage;
	private Handler handler = new SosRecordHandler(this);

	public SosRecordActivity() {
		this.records = new ArrayList<SosRecordEntity>();
	}

	// A null list changes nothing, not even the page counters. On page 0 the old rows are cleared
	// first, so a refresh does not duplicate them. Pages count from 0, so the end branch is taken
	// once currentPage reaches totalPage - 1; for example, totalPage 3 with page 2, or totalPage 0
	// with page 0.
	void addRecords(final List<SosRecordEntity> data,
			final int totalPage, final int currentPage) {
		if (data != null) {
			this.totalPages = totalPage;
			this.currentPage = currentPage;
			if (this.currentPage == 0) {
				this.records.clear();
				this.listView.f();
			} else {
				this.listView.g();
			}
			this.records.addAll(data);
			if (this.currentPage >= this.totalPages - 1) {
				this.listView.g();
			}
			this.adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		this.listView = (RefreshListView) this.findViewById(R.id.listView);
		// The adapter is created here but attached in loadRecords.
		this.adapter = new SosRecordAdapter(this);
	}

	private void loadRecords() {
		this.setTitleText(this.getString(R.string.sos_record_lishi));
		this.currentPage = 0;
		AppManager.getInstance().getRequester()
				.requestSosRecords(this.currentPage);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnRefreshListener(new SosRefreshListener(this));
		this.listView.setOnLoadListener(new SosLoadMoreListener(this));
	}

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_sos_record);
		super.onCreate(savedInstanceState);
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head)
				.showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		this.initViews();
		this.loadRecords();
	}

	public void onItemClick(final View v) {
		final int id = v.getId();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}
}
