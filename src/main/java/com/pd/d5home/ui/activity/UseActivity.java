/*
 * Shows a user's app-use records as a list, with a grid of dates, using the same
 * request-and-handler pattern as the track screen. initData asks the requester for the use days of
 * the user id from the intent. Replies pass through onJsonResult to UseMessageHandler, and
 * showUses replaces the list contents. initViews must run before initData, because initData sets
 * adapters on the views it finds.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.Check;
import com.pd.d5home.entity.Use;
import com.pd.d5home.util.AsyncImageLoader;
import com.pd.d5home.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UseActivity extends BaseActivity implements View.OnClickListener {

	TextView monthText;
	List<Check> checks = new ArrayList<Check>();
	List<Use> uses = new ArrayList<Use>();
	UseCheckAdapter gridAdapter;
	private GridView gridView;
	ListView listView;
	private UseListAdapter listAdapter;
	TextView noDataText;

	Check check;
	String userId;

	@SuppressLint("HandlerLeak")
	private Handler handler = new UseMessageHandler(this);

	/**
	 * Codes 0 to 3 map to the have_open, have_close, have_install and have_del strings. Any other
	 * code returns an empty string.
	 */
	String getStatusText(int status) {

		String statusStr = "";

		switch (status) {
		case 0:
			statusStr = getResources().getString(R.string.have_open);
			break;
		case 1:
			statusStr = getResources().getString(R.string.have_close);
			break;
		case 2:
			statusStr = getResources().getString(R.string.have_install);
			break;
		case 3:
			statusStr = getResources().getString(R.string.have_del);
			break;
		}

		return statusStr;
	}

	void showUses(List<Use> useList) {

		// An empty list keeps the old rows and does not touch noDataText.
		if (useList.size() <= 0)
			return;

		uses.clear();
		uses.addAll(useList);
		listView.setVisibility(View.VISIBLE);
		listAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridView);
		listView = (ListView) findViewById(R.id.listView);
		noDataText = (TextView) findViewById(R.id.tvNoData);
	}

	/**
	 * Package-visible and created in initData, so it stays null until onCreate has run initData.
	 */
	AsyncImageLoader iconLoader;
	private void initData() {
		monthText = (TextView) findViewById(R.id.tvMonth);

		String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
		monthText.setText(date);
		
		iconLoader = new AsyncImageLoader(this);
		
		gridAdapter = new UseCheckAdapter(this);
		gridView.setAdapter(gridAdapter);

		listAdapter = new UseListAdapter(this);

		listView.setAdapter(listAdapter);
		setTitleText(getString(R.string.my_app_use));

		// A missing MSG_USER_ID extra leaves userId null, and that null is still sent to
		// requestUseDays.
		userId = getIntent().getStringExtra("MSG_USER_ID");
		AppManager.getInstance().getRequester().requestUseDays(userId);
	}

	@Override
	public void onJsonResult(int what, JSONObject jsonObject) {
		// Each reply is forwarded as a Message with what and obj set, so UseMessageHandler handles
		// it on its own looper.
		handler.sendMessage(handler.obtainMessage(what, jsonObject));
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_use);
		super.onCreate(savedInstanceState);

		initViews();
		initData();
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
