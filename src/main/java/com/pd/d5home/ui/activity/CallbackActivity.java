package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import org.json.JSONObject;

/**
 * Asks a family member's phone to call back (method 17).
 */
public class CallbackActivity extends BaseActivity {

	Button callbackButton;
	LinearLayout loadingLayout;
	private CallbackCountDownTimer timer;
	private String memberPhone;

	private Handler handler = new CallbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callback);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public void onJsonResult(int eventType, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(eventType, obj));
	}

	private void initViews() {
		callbackButton = (Button) findViewById(R.id.btnCallback);
		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
	}

	private void initData() {
		setTitleText(getString(R.string.callback_title));
		memberPhone = this.getIntent().getExtras().getString("MEMBER_PHONE");
	}

	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.btnCallback:
			AppManager.getInstance().getRequester().requestCallback(memberPhone);
			loadingLayout.setVisibility(View.VISIBLE);
			callbackButton.setEnabled(false);
			timer = new CallbackCountDownTimer(this, 1 * 60 * 1000, 1000);
			timer.start();
			break;

		default:
			break;
		}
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
