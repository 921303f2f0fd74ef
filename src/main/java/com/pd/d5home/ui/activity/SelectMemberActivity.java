/*
 * Lists family members kept in local storage and lets the user pick one. onCreate finds the list
 * and OK button in initViews, then initData parses the stored member JSON with Gson into members.
 * initData also attaches a MemberListAdapter and a MemberItemClickListener, each given this
 * activity. initViews must run first because initData uses listView. Request replies come in
 * through onJsonResult and are reposted to SelectMemberHandler. The OK button's listener is a
 * MemberUnbindClickListener.
 */
package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.google.gson.Gson;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectMemberActivity extends BaseActivity {
	MemberListAdapter adapter;
	private ListView listView;
	/**
	 * Created once in the constructor; initData replaces its contents but never the list object
	 * itself.
	 */
	List<FamilyMember> members;
	/**
	 * Starts at 0, the first row.
	 */
	int selectedPosition;
	DisplayImageOptions imageOptions;
	private Handler handler = new SelectMemberHandler(this);

	public SelectMemberActivity() {
		this.members = new ArrayList<FamilyMember>();
		this.selectedPosition = 0;
	}

	private void initViews() {
		this.listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.tvOK).setOnClickListener(
				new MemberUnbindClickListener(this));
	}

	private void initData() {
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head).showImageForEmptyUri(0)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		String friends = AppManager.getInstance().getLocalStore().getMember();
		// If the stored string is null or empty, members stays empty, but the adapter and click
		// listener are still attached.
		if (!TextUtils.isEmpty(friends)) {
			// MemberListType supplies the generic List<FamilyMember> type, which Gson needs
			// because a class literal alone would lose the element type.
			List<FamilyMember> list = new Gson().fromJson(
					friends, new MemberListType(this).getType());
			// clear then addAll keeps the same list object, so anything already holding members
			// sees the new rows.
			this.members.clear();
			this.members.addAll(list);
		}
		this.adapter = new MemberListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new MemberItemClickListener(this));
	}

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_select_member);
		super.onCreate(savedInstanceState);
		this.initViews();
		this.initData();
	}

	public void onItemClick(final View view) {
		// Only the back arrow is handled; any other id does nothing.
		switch (view.getId()) {
		case R.id.ivLeft:
			this.finish();
			break;
		}
	}
}
