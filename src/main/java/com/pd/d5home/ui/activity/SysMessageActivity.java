/*
 * Shows system messages as a paged pull-to-refresh list. onCreate requests page 0 and attaches
 * SysMessageRefreshListener and SysMessageLoadMoreListener, each given this activity. Replies go
 * through onJsonResult to SysMessageHandler, and addMessages merges one page into messages,
 * replacing it on page 0 and appending otherwise.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.SysMsgEntity;
import com.uit.pullrefresh.scroller.impl.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SysMessageActivity extends BaseActivity {
	private RefreshListView listView;
	List<SysMsgEntity> messages;
	private SysMessageAdapter adapter;
	/**
	 * Page count from the last non-null reply.
	 */
	private int totalPages;
	/**
	 * 0-based index of the last page merged.
	 */
	int currentPage;
	@SuppressLint("HandlerLeak")
	private Handler handler = new SysMessageHandler(this);

	public SysMessageActivity() {
		this.messages = new ArrayList<SysMsgEntity>();
	}

	/**
	 * Null data leaves both the list and the counters unchanged. Page 0 clears the old messages
	 * before adding. Pages count from 0, so with 5 pages the end branch is reached at page 4.
	 */
	void addMessages(final List<SysMsgEntity> data,
			final int totalPage, final int currentPage) {
		if (data != null) {
			this.totalPages = totalPage;
			this.currentPage = currentPage;
			if (this.currentPage == 0) {
				this.messages.clear();
				this.listView.f();
			} else {
				this.listView.g();
			}
			this.messages.addAll(data);
			if (this.currentPage >= this.totalPages - 1) {
				this.listView.g();
			}
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_sys_message);
		super.onCreate(savedInstanceState);
		this.setTitleText(this.getString(R.string.manage_sys_message));
		this.listView = (RefreshListView) this.findViewById(R.id.listView);
		this.adapter = new SysMessageAdapter(this);
		this.listView.setAdapter(this.adapter);
		AppManager.getInstance().getRequester().requestSystemMessages(0);
		this.currentPage = 0;
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnRefreshListener(new SysMessageRefreshListener(this));
		this.listView.setOnLoadListener(new SysMessageLoadMoreListener(this));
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
