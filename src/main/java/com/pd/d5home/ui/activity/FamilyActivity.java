package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pd.d5home.R;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.fragment.FamilyFragment;
import com.pd.d5home.ui.widget.AlertDialog2;

import org.json.JSONObject;

/**
 * Family management: all members of FamilyFragment.familyMembers. A long press offers the same
 * actions as the home grid: the creator removes others or unbinds itself, other members leave.
 */
public class FamilyActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	BaseAdapter adapter;
	// The member whose removal (7) is waiting for its reply.
	FamilyMember pendingRemoval;
	DisplayImageOptions imageOptions;
	private Handler handler = new FamilyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_family);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.management));
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head).showImageForEmptyUri(0)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		setRightButton(R.drawable.bg_plus, new FamilyAddClickListener(this));
		initViews();
	}

	final void initViews() {
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new FamilyListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FamilyItemClickListener(this));
		listView.setOnItemLongClickListener(this);
		// Only the creator (userType 0) may unbind a member picked from the list.
		findViewById(R.id.btnUnbind).setVisibility(HomeActivity.userType == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FamilyMember member = FamilyFragment.familyMembers.get(position);
		boolean isMe = member.getUser_id().equals("is_show_me");
		AlertDialog2 dialog = new AlertDialog2(this);
		if (HomeActivity.userType == 0 && isMe) {
			dialog.setTitle(R.string.home_disbind_tips);
			dialog.setLeftButton(R.string.cancel, new FamilyCloseClickListener(this, dialog));
			dialog.setRightButton(R.string.home_disbind, new FamilyLogoutClickListener(this, dialog));
		} else if (HomeActivity.userType == 0) {
			pendingRemoval = member;
			dialog.setTitle(R.string.home_del_tips);
			dialog.setLeftButton(R.string.cancel, new FamilyDismissClickListener(this, dialog));
			dialog.setRightButton(R.string.ok, new FamilyRemoveMemberClickListener(this, member.getUser_id(), dialog));
		} else if (isMe) {
			dialog.setTitle(R.string.home_quit_tips);
			dialog.setLeftButton(R.string.cancel, new FamilyCancelClickListener(this, dialog));
			dialog.setRightButton(R.string.ok, new FamilySetOwnerClickListener(this, dialog));
		} else {
			return true;
		}
		dialog.show();
		return true;
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void onItemClick(View v) {
		if (v.getId() == R.id.btnUnbind) {
			startActivity(new Intent(this, SelectMemberActivity.class));
		}
	}
}
