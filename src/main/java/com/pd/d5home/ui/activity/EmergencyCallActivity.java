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
 * Sends an emergency call to a family member (method 18).
 */
public class EmergencyCallActivity extends BaseActivity {

	Button emergencyButton;
	LinearLayout loadingLayout;
	private EmergencyCallCountDownTimer timer;
	private String memberPhone;

	private Handler handler = new EmergencyCallHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_emergency_call);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public void onJsonResult(int eventType, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(eventType, obj));
	}

	private void initViews() {
		emergencyButton = (Button) findViewById(R.id.btnEmergencyCall);
		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
	}

	private void initData() {
		setTitleText(getString(R.string.emergency_call_title));
		memberPhone = this.getIntent().getExtras().getString("MEMBER_PHONE");
	}

	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.btnEmergencyCall:
			AppManager.getInstance().getRequester().requestEmergencyCall(memberPhone);
			loadingLayout.setVisibility(View.VISIBLE);
			emergencyButton.setEnabled(false);
			timer = new EmergencyCallCountDownTimer(this, 1 * 60 * 1000, 1000);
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
