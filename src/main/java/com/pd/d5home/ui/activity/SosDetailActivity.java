/*
 * Shows one SOS record passed in the intent under "sos_record_entity", with name, address, time,
 * avatar and a grid of media URLs from videoUrls. For an own record it first looks for media
 * stored on the device under the record's time. If any are found, hasLocalVideos is set and no
 * request is made; otherwise it asks the requester for the record's detail by id. That reply
 * arrives through onJsonResult and goes to SosDetailHandler. VideoListAdapter and
 * VideoItemClickListener are each given this activity. onCreate must build imageOptions and the
 * adapter before loadRecord, which uses both.
 */
package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.LocalImageUtils;
import com.pd.d5home.entity.SosRecordEntity;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SosDetailActivity extends BaseActivity {
	private GridView gridView;
	/**
	 * loadRecord may replace this list object with the one returned by LocalImageUtils, not just
	 * refill it.
	 */
	List<String> videoUrls;
	VideoListAdapter adapter;
	/**
	 * True only after local media were found for an own record.
	 */
	boolean hasLocalVideos;
	private DisplayImageOptions imageOptions;
	private Handler handler = new SosDetailHandler(this);

	public SosDetailActivity() {
		this.videoUrls = new ArrayList<String>();
		this.hasLocalVideos = false;
	}

	private void initViews() {
		this.gridView = (GridView) this.findViewById(R.id.gridView);
		this.adapter = new VideoListAdapter(this);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new VideoItemClickListener(this));
	}

	private void loadRecord() {
		this.setTitleText(this.getString(R.string.sos_record_detail));
		final SosRecordEntity entity = (SosRecordEntity) this.getIntent()
				.getSerializableExtra("sos_record_entity");
		// Without an entity nothing is filled in and no request is sent.
		if (entity != null) {
			String nickname = entity.getNickname();
			TextView textView = (TextView) this.findViewById(R.id.tvName);
			// A name containing both "+" and "-" is cut to the part after the first "-", so
			// "+86-Mom" shows "Mom"; a name with "-" but no "+" stays whole.
			if (nickname.contains("+")) {
				if (nickname.contains("-")) {
					nickname = nickname.substring(nickname.indexOf("-") + 1);
				}
			}
			textView.setText(nickname);
			textView = (TextView) this.findViewById(R.id.tvAddress);
			textView.setText(entity.getAddress());
			textView = (TextView) this.findViewById(R.id.tvTime);
			textView.setText(entity.getTime());
			final ImageView imageView = (ImageView) this
					.findViewById(R.id.ivHead);
			final String header = entity.getHeader();
			if (!TextUtils.isEmpty(header)) {
				final String hostUrl = RestApi.getHostUrl();
				// The header path is joined to the host URL with no separator added.
				final String path = hostUrl + header;
				ImageLoader.getInstance().displayImage(path,
						imageView, this.imageOptions);
			} else {
				imageView.setImageResource(R.drawable.defult_head);
			}
			// own records (the server names their author "我") may still have their media stored
			// on the device
			if (entity.getNickname().equals("我")) {
				String time = entity.getTime();
				// The "yyyy-MM-dd HH:mm:ss" text is parsed and rewritten as "yyyyMMddHHmmss", the
				// same digits without separators, which becomes the lookup key for stored media.
				Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
				time = DateUtils.formatDate(date, "yyyyMMddHHmmss");
				this.videoUrls = LocalImageUtils.getLocalImages(
						this.getApplicationContext(), time);
				// A null or empty result falls through to the network request below.
				if (this.videoUrls != null && !this.videoUrls.isEmpty()) {
					this.hasLocalVideos = true;
					this.adapter.notifyDataSetChanged();
					return;
				}
			}
			this.hasLocalVideos = false;
			AppManager.getInstance().getRequester()
					.requestSosDetail(entity.getId());
		}
	}

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_sos_detail);
		super.onCreate(savedInstanceState);
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head)
				.showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		this.initViews();
		this.loadRecord();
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
