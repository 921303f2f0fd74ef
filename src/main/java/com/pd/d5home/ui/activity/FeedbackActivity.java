package com.pd.d5home.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.FeedbackEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Feedback: the conversation so far (39) and a box to send a new question (38).
 */
public class FeedbackActivity extends BaseActivity {

	List<FeedbackEntity> feedbackList = new ArrayList<FeedbackEntity>();
	DisplayImageOptions imageOptions;
	FeedbackAdapter adapter;
	EditText feedbackEdit;
	/**
	 * Built on the thread that creates the activity, so replies are handled on the UI thread.
	 */
	private Handler handler = new FeedbackHandler(this);

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		// Re-posting runs the reply on the UI thread, whatever thread delivered it.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before BaseActivity.onCreate runs, as in the other screens here.
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.manage_feedback));
		// While loading, the default head is shown; there is no image for an empty URI. RGB_565
		// uses 2 bytes per pixel instead of 4. Avatars are drawn with a corner radius of 180.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defult_head)
				.showImageForEmptyUri(0).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		feedbackEdit = (EditText) findViewById(R.id.etFeedback);
		adapter = new FeedbackAdapter(this);
		((ListView) findViewById(R.id.lvFeedback)).setAdapter(adapter);
		// The 39 reply fills feedbackList.
		loadFeedback();
	}

	void loadFeedback() {
		AppManager.getInstance().getRequester().requestFeedback();
	}

	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.btnSubmit:
			// Trimmed, so a question of only spaces counts as empty.
			String content = feedbackEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				AppUtils.showToastRes(this, R.string.input_null);
				break;
			}
			// FeedbackHandler dismisses this when the 38 reply arrives, whether it succeeds or
			// fails.
			showLoading(this, R.string.send_ing);
			AppManager.getInstance().getRequester().submitQuestion(content);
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
