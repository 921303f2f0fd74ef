/*
 * Family tab with a grid of members and a paged, pull-to-refresh feed of messages. Member lists
 * come from the local store at view creation or from updateMembers later, and each gets a "me"
 * entry with user id is_show_me at index 0. The grid shows the first three entries plus a
 * management entry, while the static familyMembers keeps the whole list for other screens.
 * onMessagesLoaded fills messages for the feed adapter. MemberLongClickListener opens the unbind,
 * delete and quit dialogs, and AudioClickListener calls playAudio.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.google.gson.Gson;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.activity.AddDynamicActivity;
import com.pd.d5home.ui.activity.AddFamilyMemberActivity;
import com.pd.d5home.ui.activity.FamilyActivity;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.widget.AlertDialog2;
import com.pd.d5home.ui.widget.FilterPopup;
import com.pd.d5home.ui.widget.NewHelpDialog;
import com.uit.pullrefresh.scroller.impl.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FamilyFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	// 动态刷新的数据
	List<FamilyMessage> messages = new ArrayList<FamilyMessage>();
	private FamilyMessageAdapter messageAdapter;

	// 家庭成员
	public static List<FamilyMember> familyMembers = new ArrayList<>();
	private GridView memberGrid;
	/**
	 * Holds onMessagesLoaded's totalSize, used as a page count: loading ends once currentPage
	 * reaches totalPages - 1.
	 */
	private int totalPages;
	private FamilyMemberListAdapter memberAdapter;

	// 顶部筛选按钮
	private ImageView filterButton;
	FilterPopup filterPopup;

	// 下拉刷新
	private RefreshListView listView;

	private View.OnClickListener clickListener = new FamilyFilterClickListener(this);

	/**
	 * Grid contents: at most three member entries plus an optional management entry, with "me"
	 * first.
	 */
	List<FamilyMember> shownMembers = new ArrayList<FamilyMember>();
	/**
	 * Replaced by a new player on every playAudio call.
	 */
	private MediaPlayer mediaPlayer;
	DisplayImageOptions avatarOptions;
	DisplayImageOptions photoOptions;
	int pageSize;
	int currentPage;
	TextView dynamicView;

	/**
	 * prepareAsync returns at once; the prepared listener gets the player when loading ends. A bad
	 * URL or setup error is only printed.
	 */
	void playAudio(String url) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消绑定
	 */
	final void showUnbindDialog() {
		// Both buttons receive this fragment and the dialog, so either can close it.
		final AlertDialog2 dialog = new AlertDialog2(getActivity());
		dialog.setTitle(R.string.home_disbind_tips);
		dialog.setLeftButton(R.string.cancel, new FamilyDialogCloseListener(this, dialog));
		dialog.setRightButton(R.string.home_disbind, new FamilyDialogConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * 删除成员
	 * 
	 * @param userId
	 */
	final void showDeleteDialog(String userId) {
		final AlertDialog2 dialog = new AlertDialog2(getActivity());
		dialog.setTitle(R.string.home_del_tips);
		dialog.setLeftButton(R.string.cancel, new FamilyDialogDismissListener(this, dialog));
		// The user id travels with the confirm listener, so the removal targets the member that
		// was long-pressed.
		dialog.setRightButton(R.string.ok, new FamilyRemoveMemberListener(this,userId,dialog));
		dialog.show();
	}

	/**
	 * 退出群组
	 */
	final void showQuitDialog() {
		final AlertDialog2 dialog = new AlertDialog2(getActivity());
		dialog.setTitle(R.string.home_quit_tips);
		dialog.setLeftButton(R.string.cancel, new FamilyDialogCancelListener(this, dialog));
		dialog.setRightButton(R.string.ok, new FamilyOwnerIdClickListener(this,dialog));
		dialog.show();
	}

	/**
	 * 刷新我的头像
	 */
	public void refreshMeHead() {
		// Index 0 must be the "me" entry, and shownMembers must not be empty, or get(0) throws
		// IndexOutOfBoundsException.
		shownMembers.get(0).setUser_head(HomeActivity.userHead);
		if(memberAdapter != null){
			memberAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 加载家庭成员
	 * 
	 * @param members
	 */

	public void updateMembers(List<FamilyMember> members) {
		// With only "me" shown, "me" is marked type 1 and userType is set to 1 before the new
		// list is read.
		if (shownMembers.size() == 1) {
			shownMembers.get(0).setType(1);
			HomeActivity.userType = 1;
		}
		// A null list changes no list; only the single-entry adjustment above applies.
		if (members != null) {
			boolean isRole = false;
			for (FamilyMember item : members) {
				// Type 0 marks the creator; if another member is the creator, "me" gets type 1 and
				// userType 1, otherwise 0.
				if (item.getType() == 0) {
					isRole = true;//其他成员是创建者
				}
			}
			//自己
			FamilyMember self = new FamilyMember();
			self.setNickname(getResources().getString(R.string.home_me));
			self.setType(isRole ? 1 : 0);
			HomeActivity.userType = isRole ? 1 : 0;
			self.setUser_head(HomeActivity.userHead);
			self.setUser_id("is_show_me");
			// The caller's list is modified in place, with "me" inserted at index 0.
			members.add(0, self);

			// If "me" is the only entry, there is no other member, so type and userType become 1
			// whatever isRole gave.
			if (members.size() == 1) {
				members.get(0).setType(1);
				HomeActivity.userType = 1;
			}

			shownMembers.clear();
			//所有家庭成员的集合
			familyMembers.clear();
			// 最多三个成员
			shownMembers.addAll(members.subList(0, members.size() > 3 ? 3 : members.size()));
			familyMembers.addAll(members);

			// Example: "me" plus 4 others gives 5 entries. The grid takes the first three and gets
			// this management entry as a fourth cell, while familyMembers keeps all 5.
			if (members.size() >= 4) {
				FamilyMember member = new FamilyMember();
				member.setType(1);
				member.setNickname(getResources().getString(R.string.management));
				shownMembers.add(member);
			}

			if (memberAdapter != null) {
				memberAdapter.notifyDataSetChanged();
			}
			// The management screen lists familyMembers too.
			FamilyActivity familyActivity = ActivityRegistry.getInstance().getCached(FamilyActivity.class.getName());
			if (familyActivity != null) {
				familyActivity.refreshList();
			}
		}
	}

	public void onMessagesLoaded(List<FamilyMessage> data, int totalSize, int pageIndex) {
		// A null page is ignored, leaving the feed and page counters as they were.
		if (data != null) {
			this.totalPages = totalSize;
			this.currentPage = pageIndex;

			// Page 0 replaces the feed and later pages are appended. Example: totalSize 3 loads
			// pages 0, 1 and 2, and at pageIndex 2 the check below ends loading; totalSize 0 or 1
			// ends it on page 0.
			if (currentPage == 0) {
				messages.clear();
				listView.f();
			} else {
				listView.g();
			}

			messages.addAll(data);

			// 加载完毕
			if (currentPage >= (totalPages - 1)) {
				listView.g();
			}

			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPlus:
			try {
				Intent intent = new Intent(getActivity(), AddFamilyMemberActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.ivSX:
			// 显示筛选窗口
			filterPopup = new FilterPopup(getActivity(), 1, clickListener);
			// A new popup is built on every tap, and clickListener handles its rows.
			filterPopup.showAsDropDown(filterButton);
			break;
		case R.id.tvPhoto:
		case R.id.ivPhoto:
			// 添加动态
			try {
				Intent intent = new Intent(getActivity(), AddDynamicActivity.class);
				startActivity(intent);
				com.b.a.g.a(getActivity(), "3");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_family, container, false);

		v.findViewById(R.id.ivPlus).setOnClickListener(this);

		v.findViewById(R.id.ivPhoto).setOnClickListener(this);
		v.findViewById(R.id.tvPhoto).setOnClickListener(this);

		filterButton = (ImageView) v.findViewById(R.id.ivSX);
		filterButton.setOnClickListener(this);

		dynamicView = (TextView) v.findViewById(R.id.tvDynamic);
		dynamicView.setOnClickListener(this);

		// The feed starts at page 0 with a page size of 8.
		pageSize = 8;
		currentPage = 0;

		// 家庭成员
		memberGrid = (GridView) v.findViewById(R.id.gridView);
		memberAdapter = new FamilyMemberListAdapter(this);
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnItemLongClickListener(new MemberLongClickListener(this));
		memberGrid.setOnItemClickListener(new FamilyMemberItemClickListener(this));

		// 下拉刷新
		listView = (RefreshListView) v.findViewById(R.id.listView);
		messageAdapter = new FamilyMessageAdapter(this);
		listView.setAdapter(messageAdapter);
		listView.setOnRefreshListener(new FamilyRefreshListener(this));
		listView.setOnLoadListener(new FamilyLoadMoreListener(this));


		// The cached member JSON fills the grid right away, using the same three-plus-management
		// rule as updateMembers.
		String familyMemberList = AppManager.getInstance().getLocalStore().getMember();
		if (!TextUtils.isEmpty(familyMemberList)) {
			// getType() supplies the generic list Type that Gson parses the JSON into.
			List<FamilyMember> lists = new Gson().fromJson(familyMemberList,new FamilyMemberListTypeToken(this).getType());
			FamilyMember self = new FamilyMember();
			self.setNickname(getResources().getString(R.string.home_me));
			// "me" takes its type from the last known userType instead of working out the
			// creator again.
			self.setType(HomeActivity.userType);
			self.setUser_head(HomeActivity.userHead);
			self.setUser_id("is_show_me");
			lists.add(0, self);
			shownMembers.clear();
			//所有家庭成员的集合
			familyMembers.clear();
			// 最多三个成员
			shownMembers.addAll(lists.subList(0, lists.size() > 3 ? 3 : lists.size()));
			familyMembers.addAll(lists);

			// Four or more entries, counting "me", add the management cell after the first three.
			if (lists.size() >= 4) {
				FamilyMember member = new FamilyMember();
				member.setType(1);
				member.setNickname(getResources().getString(R.string.management));
				shownMembers.add(member);
			}

			if(memberAdapter != null){
				memberAdapter.notifyDataSetChanged();
			}
		} else {
			// With no cached members only "me" is shown, and familyMembers is left as it was.
			FamilyMember self = new FamilyMember();
			self.setNickname(getResources().getString(R.string.home_me));
			self.setType(HomeActivity.userType);
			self.setUser_head(HomeActivity.userHead);
			self.setUser_id("is_show_me");
			shownMembers.clear();
			shownMembers.add(self);
			if(memberAdapter != null){
				memberAdapter.notifyDataSetChanged();
			}
		}
		//为true是第一次登录，显示首页的新手引导
		boolean newHelpPending = AppManager.getInstance().getLocalStore().isNewHelpPending();
		if (newHelpPending) {
			NewHelpDialog.showHelp(this.getActivity(), 1);
		}
		// Avatars use a loading placeholder, RGB_565 bitmaps, memory and disk caching and a
		// rounded displayer of 180. photoOptions is the same without rounding and with its own
		// placeholder.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head).showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(180)).build();

		photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();

		return v;
	}

}
