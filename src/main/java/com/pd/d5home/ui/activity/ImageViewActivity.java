/*
 * Shows one image full-screen in a zoomable view, loaded by Universal Image Loader from the URI
 * passed as the "fileName" extra, with a close button and a menu button. Replies from the server
 * are posted as Messages to an ImageDeleteHandler bound to this activity.
 */
package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.ui.widget.SavePhotoPopup;
import com.pd.d5home.ui.widget.ZoomImageView;

import org.json.JSONObject;

public class ImageViewActivity extends BaseActivity {
	ZoomImageView imageView;
	RelativeLayout rootLayout;
	String fileName;
	String imageId;
	private DisplayImageOptions displayOptions;
	View.OnClickListener clickListener = new ImageViewMoreClickListener(this);
	SavePhotoPopup savePopup;
    private Handler responseHandler = new ImageDeleteHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_imageview);
		// While loading, the default picture is shown. Decoding uses full ARGB_8888 colour, and
		// results are cached in memory and on disk, so reopening the same image skips the
		// download.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).build();

		this.findViewById(R.id.ivLeft).setOnClickListener(
				new ImageViewCloseClickListener(this));
		this.fileName = this.getIntent().getStringExtra("fileName");
		this.imageId = this.getIntent().getStringExtra("id");

		// An empty or missing id is replaced by a fixed default, so later code always has a
		// non-empty id.
		if (TextUtils.isEmpty(this.imageId)) {
			this.imageId = "123456";
		}
		// Without a file name, no zoom view is added and the menu button gets no listener, so only
		// the layout and the close button remain.
		if (!TextUtils.isEmpty(this.fileName)) {
			this.findViewById(R.id.ivRight).setOnClickListener(
					new ImageViewMenuClickListener(this));

			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Height is cut by 80 raw pixels, not density-independent units, so the space left
			// over differs across screen densities.
			this.imageView = new ZoomImageView(this,
					dm.widthPixels, dm.heightPixels - 80);
			ImageLoader.getInstance().displayImage(this.fileName, this.imageView,
					this.displayOptions);
			this.rootLayout = (RelativeLayout) this.findViewById(R.id.llRoot);
			this.rootLayout.addView(this.imageView);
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
	@Override
	public void onJsonResult(int msgNumber, JSONObject json) {
		this.responseHandler.sendMessage(this.responseHandler.obtainMessage(
				msgNumber, json));
	}


}
