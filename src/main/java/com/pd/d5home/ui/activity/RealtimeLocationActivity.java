/*
 * Requests the current location of one member, whose phone number comes from the intent extra
 * "MEMBER_PHONE". A click on the locate button sends the request, shows a loading panel, disables
 * the button and starts a one-minute countdown that ticks each second. Results arrive through
 * onJsonResult and are handed to a RealtimeLocationHandler as messages.
 */
package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import org.json.JSONObject;

public class RealtimeLocationActivity extends BaseActivity {

	Button locateButton;
	LinearLayout loadingLayout;
	private RealtimeLocationCountDownTimer timer;
	private String memberPhone;
	
	private Handler handler = new RealtimeLocationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already finds this
		// content view in place.
		setContentView(R.layout.activity_realtime_loaction);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public void onJsonResult(int eventType, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(eventType, obj));
	}

	private void initViews() {
		locateButton = (Button) findViewById(R.id.btnRealtimeLoaction);
		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);

	}

	private void initData() {
		setTitleText(getString(R.string.realtime_loaction));

		// Throws if the intent has no extras. A missing "MEMBER_PHONE" key leaves the number null,
		// and that null is what the request would be sent with.
		memberPhone = this.getIntent().getExtras().getString("MEMBER_PHONE");
	}

	/**
	 * Only the locate button's id is acted on; any other view id falls through to default and does
	 * nothing.
	 */
	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.btnRealtimeLoaction:
			AppManager.getInstance().getRequester().requestMemberLocation(memberPhone);
			loadingLayout.setVisibility(View.VISIBLE);
			// Disabling the button keeps a second request from being sent while the countdown
			// runs.
			locateButton.setEnabled(false);
			// Runs for 1*60*1000 = 60000 ms with a 1000 ms interval, about 60 ticks; each click
			// replaces the timer field with a new countdown.
			timer = new RealtimeLocationCountDownTimer(this, 1 * 60 * 1000, 1000);
			timer.start();
			com.b.a.g.a(this, "4");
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
