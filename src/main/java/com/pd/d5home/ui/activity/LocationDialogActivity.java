/*
 * Shows a location alert built from a JSON string in the "json" extra: the sender's nickname,
 * message and a round head image taken from the local head folder, with the default notification
 * sound. Closing finishes the screen, while the map button opens ShowLocationMapActivity with the
 * message, nickname and gps value and then finishes. It extends Activity directly, not
 * BaseActivity.
 */
package com.pd.d5home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.common.FileManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.util.BitmapUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDialogActivity extends Activity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView contentView;
	private ImageView headView;
	Logger logger = new Logger(this.getClass());

	/* Variables {{ */

	private JSONObject payload;

	/* }} */

	/* Private methods {{ */

	/**
	 * Bind data
	 */
	private void bindData() {
		// Keys are read in order: message, nickname, head. A missing key aborts the rest, so a
		// missing "head" leaves both texts set but shows no image.
		try {
			this.contentView.setText(this.payload.getString("message"));
			this.titleView.setText(this.payload.getString("nickname"));
			String head = this.payload.getString("head");
			// The file name comes from the head value through AppUtils.getFileName. The image
			// shows only if that file was already saved in the head folder; nothing is downloaded
			// here.
			File headImageFile = new File(
					FileManager.getPathRoot(
							this.getApplicationContext(),"head"),
					 AppUtils.getFileName(head));
			if (headImageFile != null && headImageFile.exists()) {
				// The saved file is decoded and rotated, then cropped to a circle for display.
				Bitmap srcBitmap = BitmapUtils.decodeAndRotate(headImageFile.getAbsolutePath(), 300,-1);
				this.headView.setImageBitmap(BitmapUtils.toRoundBitmap(srcBitmap));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* }} */

	/* Public methods {{ */

	/**
	 * Button click event handler.
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlClose:
			this.finish();
			break;
		case R.id.rlMap:
			try {
				Intent intent = new Intent(this, ShowLocationMapActivity.class);
				intent.putExtra("message", this.payload.getString("message"));
				intent.putExtra("nickname", this.payload.getString("nickname"));
				// The gps value is optional: when it is missing, a debug line is logged and the
				// map screen still opens without it.
				try
				{
					intent.putExtra("gps", this.payload.getString("gps"));
				}catch(Exception e)
				{
					logger.debug("no gps value");
				}
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The alert closes whether or not the map screen could be started.
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_location_dialog);

		this.titleView = (TextView) this.findViewById(R.id.tvTitle);
		this.contentView = (TextView) this.findViewById(R.id.tvContent);
		this.headView = (ImageView) this.findViewById(R.id.ivHead);
		this.findViewById(R.id.rlClose).setOnClickListener(this);
		this.findViewById(R.id.rlMap).setOnClickListener(this);

		String jsonString = this.getIntent().getExtras().getString("json");

		try {
			// Any failure in parsing or in setting up the player is caught and printed, leaving
			// the screen without text or without the notification sound.
			this.payload = new JSONObject(jsonString);
			this.bindData();
			MediaPlayer mp = new MediaPlayer();
			mp.reset();
			mp.setDataSource(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* }} */
}
