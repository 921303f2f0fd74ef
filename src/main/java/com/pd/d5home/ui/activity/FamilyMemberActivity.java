package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.ui.widget.ModifyNameDialog;
import com.pd.d5home.ui.widget.ModifyNamePopup;
import com.pd.d5home.ui.widget.SayHiDialog;

import org.json.JSONObject;

/**
 * Page of one family member, opened with MSG_MEMBER_ID, _NAME, _HEAD and _STATUS (1 right after
 * the member was added). It asks for the member's info (14), renames (15) and says hi (40), and
 * opens the member's location, callback, emergency call, tracks and app use.
 */
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener {

	String memberId;
	String memberPhone;
	// The name sent with the last rename, shown once the server accepts it.
	String pendingName;
	TextView nameView;
	TextView phoneView;
	ModifyNamePopup modifyPopup;
	private Handler handler = new FamilyMemberHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_family_member);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		memberId = intent.getStringExtra("MSG_MEMBER_ID");
		String name = intent.getStringExtra("MSG_MEMBER_NAME");
		String head = intent.getStringExtra("MSG_MEMBER_HEAD");
		setTitleText(name);

		nameView = (TextView) findViewById(R.id.tvName);
		nameView.setText(name);
		phoneView = (TextView) findViewById(R.id.tvPhone);
		ImageView headView = (ImageView) findViewById(R.id.ivHead);
		if (!TextUtils.isEmpty(head)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(180)).build();
			ImageLoader.getInstance().displayImage(RestApi.getHostUrl() + head, headView, options);
		}
		setRightButton(android.R.drawable.ic_menu_more, this);

		AppManager.getInstance().getRequester().requestMemberInfo(memberId);
		// A member just added is greeted straight away.
		if (intent.getIntExtra("MSG_MEMBER_STATUS", 0) == 1) {
			new SayHiDialog(this, memberId).show();
		}
	}

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/**
	 * The title bar's right button opens the rename popup; its only item opens the rename dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llModifyName) {
			modifyPopup.dismiss();
			ModifyNameDialog dialog = new ModifyNameDialog(this);
			dialog.setName(nameView.getText().toString());
			dialog.setRightButton(R.string.ok, new MemberRenameClickListener(this, dialog));
			dialog.show();
		} else {
			modifyPopup = new ModifyNamePopup(this, this);
			modifyPopup.showAsDropDown(v);
		}
	}

	public void onItemClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnSayHi:
			new SayHiDialog(this, memberId).show();
			return;
		case R.id.btnLocation:
			intent = new Intent(this, RealtimeLocationActivity.class);
			intent.putExtra("MEMBER_PHONE", memberPhone);
			break;
		case R.id.btnCallback:
			intent = new Intent(this, CallbackActivity.class);
			intent.putExtra("MEMBER_PHONE", memberPhone);
			break;
		case R.id.btnEmergency:
			intent = new Intent(this, EmergencyCallActivity.class);
			intent.putExtra("MEMBER_PHONE", memberPhone);
			break;
		case R.id.btnTrack:
			intent = new Intent(this, TrackActivity.class);
			intent.putExtra("MSG_USER_ID", memberId);
			break;
		case R.id.btnUse:
			intent = new Intent(this, UseActivity.class);
			intent.putExtra("MSG_USER_ID", memberId);
			break;
		default:
			return;
		}
		startActivity(intent);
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
