/*
 * Shows the user's avatar and a greeting on the SOS screen, and sends one SOS platform request
 * from onCreate. Replies arrive in onJsonResult, which reposts them to a SosPlatformHandler that
 * was given this activity. onCreate must build imageOptions before initViews, because initViews
 * passes them to displayImage. Taps come in through onItemClick, which routes by view id: back
 * closes the screen, the SOS button opens RecorderActivity and the right button opens
 * SosRecordActivity.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.net.RestApi;

import org.json.JSONObject;

/**
 * Screen showing the user's head image and name, and asking the requester for SOS info once on
 * creation.
 */
public class SOSActivity extends BaseActivity {
	/**
	 * Round-avatar loader settings, built in onCreate before initViews uses them.
	 */
	private DisplayImageOptions imageOptions;
	String platform;
	/**
	 * Package-private, and found by id in initViews; no method of this class writes to it.
	 */
	TextView platformView;

	/**
	 * Each reply from onJsonResult is queued here, with the reply code in what and the JSON in
	 * obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new SosPlatformHandler(this);

	private void initViews() {
		ImageView imageView = (ImageView) findViewById(R.id.ivHead);
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
		// default head.
		if (!TextUtils.isEmpty(HomeActivity.userHead)) {
			// The path is joined to the host URL with no separator added, so a head of "img/a.png"
			// becomes the host URL followed directly by "img/a.png".
			String path = RestApi.getHostUrl() + HomeActivity.userHead;
			ImageLoader.getInstance().displayImage(path, imageView, imageOptions);
		} else {
			imageView.setImageResource(R.drawable.defult_head);
		}
		String message = getResources().getString(R.string.home_me);
		TextView textView = (TextView) findViewById(R.id.tvName);
		// The string resource is parsed as HTML, so any markup in it renders instead of showing as
		// text.
		textView.setText(Html.fromHtml(message));
		platformView = (TextView) findViewById(R.id.tvCiShu);
	}

	private void loadSosData() {
		// This only starts the request; the answer comes back later through onJsonResult.
		AppManager.getInstance().getRequester().requestSosPlatform();
	}

	@Override
	public void onJsonResult(int what, JSONObject json) {
		handler.sendMessage(handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		// RoundedBitmapDisplayer(180) rounds the corners with a 180-pixel radius. RGB_565 stores
		// two bytes per pixel and has no alpha. The image is cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head).showImageForEmptyUri(0)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		initViews();
		loadSosData();
	}

	public void onItemClick(View view) {
		Intent intent = null;
		// intent is assigned only in the two branches that start a screen.
		switch (view.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnSos:
			intent = new Intent(SOSActivity.this, RecorderActivity.class);
			startActivity(intent);
			break;
		case R.id.btnRight:
			try {
				intent = new Intent(SOSActivity.this, SosRecordActivity.class);
				startActivity(intent);
			} catch (Exception exception) {
			}
			break;
		}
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
