/*
 * Settings screen with three on/off switches (callback, track record and app use), a language row
 * and a password row. onCreate shows the saved language name and reads each switch from local
 * storage, where "1" means on. Tapping a switch sends the opposite value to the requester and
 * shows a loading dialog. The reply arrives through onJsonResult at SysSetHandler, which is given
 * this activity. The language and password rows open SetLanguageActivity and SetPassActivity.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import org.json.JSONObject;

public class SysSetActivity extends BaseActivity {
	ImageView callSwitch;
	ImageView trackSwitch;
	ImageView useSwitch;
	/**
	 * These package-visible flags hold the state read in onCreate, and onItemClick reads them to
	 * decide which value to send.
	 */
	boolean callEnabled;
	boolean trackEnabled;
	boolean useEnabled;
	private TextView languageText;
	private Handler handler = new SysSetHandler(this);

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_sysset);
		super.onCreate(savedInstanceState);
		this.setTitleText(this.getString(R.string.set));
		this.callSwitch = (ImageView) this.findViewById(R.id.ivCallBtn);
		this.trackSwitch = (ImageView) this.findViewById(R.id.ivTrackBtn);
		this.useSwitch = (ImageView) this.findViewById(R.id.ivUseBtn);
		this.languageText = (TextView) this.findViewById(R.id.tvLaging);
		// Codes 0 to 2 map to the lan0 to lan2 strings; any other code leaves the text as the
		// layout set it.
		final int savedLang = AppManager.getInstance().getLocalStore().getLanguage();
		if (savedLang == 0) {
			this.languageText.setText(this.getResources().getString(
					R.string.lan0));
		} else if (savedLang == 1) {
			this.languageText.setText(this.getResources().getString(
					R.string.lan1));
		} else if (savedLang == 2) {
			this.languageText.setText(this.getResources().getString(
					R.string.lan2));
		}
		final String callEnabled = AppManager.getInstance().getLocalStore()
				.getCallBack();
		final String trackEnabled = AppManager.getInstance().getLocalStore()
				.getTrackRecord();
		final String useEnabled = AppManager.getInstance().getLocalStore()
				.getAppUse();
		// equalsIgnoreCase("1") treats anything but "1" as off, such as "0", "" or "true".
		this.callEnabled = callEnabled.equalsIgnoreCase("1");
		this.trackEnabled = trackEnabled.equalsIgnoreCase("1");
		this.useEnabled = useEnabled.equalsIgnoreCase("1");
		this.callSwitch
				.setImageResource(this.callEnabled ? R.drawable.button_on
						: R.drawable.button_off);
		this.trackSwitch
				.setImageResource(this.trackEnabled ? R.drawable.button_on
						: R.drawable.button_off);
		this.useSwitch
				.setImageResource(this.useEnabled ? R.drawable.button_on
						: R.drawable.button_off);
	}

	public void onItemClick(final View view) {
		switch (view.getId()) {
		case R.id.rlSetLag:
			try {
				this.startActivity(new Intent(this,
						SetLanguageActivity.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rlSetPwd:
			try {
				this.startActivity(new Intent(this,
						SetPassActivity.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The value sent is the opposite of the flag, so callEnabled true sends "0"; this method
		// changes neither the flag nor the switch image.
		case R.id.ivCallBtn:
			AppManager.getInstance().getRequester()
					.modifyCallbackSetting(this.callEnabled ? "0" : "1");
			this.showLoading(this, R.string.loading_tip);
			break;
		case R.id.ivTrackBtn:
			AppManager.getInstance().getRequester()
					.modifyTrackSetting(this.trackEnabled ? "0" : "1");
			this.showLoading(this, R.string.loading_tip);
			break;
		case R.id.ivUseBtn:
			AppManager.getInstance().getRequester()
					.modifyUseSetting(this.useEnabled ? "0" : "1");
			this.showLoading(this, R.string.loading_tip);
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
