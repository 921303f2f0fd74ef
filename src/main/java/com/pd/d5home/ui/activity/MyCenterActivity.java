package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.BitmapUtils;

import org.json.JSONObject;

/**
 * The user's own centre: platform, last location and app use (9), the avatar, which a picked
 * image replaces (20), and the user's QR code for others to scan.
 */
public class MyCenterActivity extends BaseActivity {

	/**
	 * This value is local to this screen's picker result.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;

	TextView myTitleText;
	TextView locationText;
	TextView locationTimeText;
	TextView appNameText;
	TextView appTimeText;
	ImageView headImage;
	ImageView appIconImage;
	DisplayImageOptions displayOptions;
	/** The picked avatar's file name inside the D5Home folder; renamed to the server's name on 20. */
	String imagePath;
	private Handler handler = new MyCenterHandler(this);

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_center);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.my_center_title));

		myTitleText = (TextView) findViewById(R.id.tvMyTitle);
		locationText = (TextView) findViewById(R.id.tvLocation);
		locationTimeText = (TextView) findViewById(R.id.tvLocationTime);
		appNameText = (TextView) findViewById(R.id.tvAppName);
		appTimeText = (TextView) findViewById(R.id.tvAppTime);
		headImage = (ImageView) findViewById(R.id.ivHead);
		appIconImage = (ImageView) findViewById(R.id.ivAppIcon);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head)
				.showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();

		// The QR code carries the phone number, the key other members add this user by.
		String phone = AppManager.getInstance().getLocalStore().getPhone();
		// Without a stored phone number no QR code is shown.
		if (!TextUtils.isEmpty(phone)) {
			((ImageView) findViewById(R.id.ivQR)).setImageBitmap(AddFamilyMemberActivity.createQrBitmap(phone,
					AppUtils.dpToPx(this, 260.0F)));
		}

		showLoading(this, R.string.loading_tip);
		// The reply is 9, handled by MyCenterHandler.
		AppManager.getInstance().getRequester().requestUserInfo();
	}

	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.ivHead:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_PICK_IMAGE);
			break;
		case R.id.llLocation:
			startActivity(new Intent(this, TrackActivity.class).putExtra("MSG_USER_ID",
					AppManager.getInstance().getLocalStore().getUserId()));
			break;
		case R.id.llUse:
			startActivity(new Intent(this, UseActivity.class).putExtra("MSG_USER_ID",
					AppManager.getInstance().getLocalStore().getUserId()));
			break;
		}
	}

	/**
	 * A picked image is saved, compressed, into the D5Home folder, shown and uploaded as the new
	 * avatar; MyCenterHandler handles the reply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing.
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		// The DATA column gives the picked file's path; the query may return null.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor == null) {
			return;
		}
		// An empty cursor gives no path, and nothing is uploaded.
		String picturePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
		cursor.close();
		if (TextUtils.isEmpty(picturePath)) {
			return;
		}
		Bitmap bitmap = BitmapUtils.decodeSampledFile(picturePath, 1);
		if (bitmap == null) {
			return;
		}
		// Only the file name is kept; MyCenterHandler renames it on the 20 reply.
		imagePath = AppUtils.getFileName(picturePath);
		// The compressed copy is written under the D5Home folder on external storage, and that
		// copy is uploaded.
		String savedPath = Environment.getExternalStorageDirectory().getPath() + "/D5Home/" + imagePath;
		BitmapUtils.compressAndSave(bitmap, 1200L, savedPath);
		// The new avatar is shown at once, before the 20 reply arrives.
		headImage.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
		AppManager.getInstance().getRequester().uploadUserHead(savedPath, AppUtils.getVersionCode(this));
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
