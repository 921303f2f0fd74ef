/*
 * Runs the splash screen. It records the screen size, sets up the SMS library and AppManager, and
 * applies a Chinese or English locale from the stored setting or the system. Then it either sends
 * a first-time user to UpdateTipActivity and closes, or runs AutoLoginRunnable after 500 ms.
 * Replies are posted as Messages to LoginResultHandler.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;

import cn.smssdk.SMSSDK;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.CountryCodes;

import java.util.Locale;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	String[] currentCountry;
	/**
	 * Set to "zh" or "en" in onCreate; it stays null when no language is stored and the system
	 * language is neither.
	 */
	String languageCode ;
	String savedPhone;
	@SuppressLint("HandlerLeak")
	private Handler splashHandler = new LoginResultHandler(this);

	@Override
	public void onJsonResult(int msgNumber, JSONObject json) {
		this.splashHandler.sendMessage(this.splashHandler.obtainMessage(
				msgNumber, json));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_loading);
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		AppUtils.setScreenSize(width, height);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		this.currentCountry = CountryCodes.getCurrentCountry(this);
		AppManager.getInstance().init(this);
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		// A stored value of 1 forces Chinese and 2 forces English; any other value follows the
		// system language. updateConfiguration changes the base context's resources, so strings
		// loaded afterwards use that locale.
		if(AppManager.getInstance().getLocalStore().getLanguage()==1){
			config.locale = Locale.CHINESE;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics() );
			languageCode = "zh";
		}else if(AppManager.getInstance().getLocalStore().getLanguage()==2){
			config.locale = Locale.ENGLISH;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics() );
			languageCode = "en";
		}else{

			Locale currentLocale = config.locale;
			// getLanguage returns only the language code, for example "zh" on a zh_CN device. Any
			// language other than zh or en leaves the configuration untouched.
			if(Locale.getDefault().getLanguage().endsWith("zh")){
				config.locale = Locale.CHINESE;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics() );
				languageCode = "zh";
			}else if(Locale.getDefault().getLanguage().endsWith("en")){
				config.locale = Locale.ENGLISH;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics() );
				languageCode = "en";
			}
		}


		// On first launch the splash finishes right away, so pressing back on the tip screen does
		// not return here.
		if (AppManager.getInstance().getLocalStore().isFirstLaunch()) {
			startActivity(new Intent(this, UpdateTipActivity.class));
			finish();
		} else {
			// The Handler is created on the main thread, so the auto-login runnable also runs
			// there once the 500 ms delay has passed.
			new Handler().postDelayed(new AutoLoginRunnable(this), 500);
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
