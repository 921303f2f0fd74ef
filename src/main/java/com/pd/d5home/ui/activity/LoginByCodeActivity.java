package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryPage;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.CountryCodes;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Log in with an SMS code: the country, the phone number and the code the SMS service sent. A
 * checked code logs in (45) through SmsEventHandler; LoginByCodeHandler handles the reply and the
 * 90 s count-down before a new code may be asked for.
 */
public class LoginByCodeActivity extends BaseActivity {

	/** countryInfo fields: [0] name, [1] dialing code, [2] id for CountryPage, [4] phone pattern. */
	String[] currentCountry;
	String phone;
	String language;
	/**
	 * Seconds left before another code may be asked for; 90 while no count-down runs.
	 */
	int countdownSeconds = 90;
	Button getCodeButton;
	Button loginCodeButton;
	TextView tipText;
	/**
	 * Built on the UI thread; it carries the replies and the 121 count-down ticks.
	 */
	Handler handler = new LoginByCodeHandler(this);

	private HashMap<String, String> countryRules;
	private EventHandler smsEventHandler;
	private Button countryButton;
	private TextView zoneText;
	private EditText phoneEdit;
	private EditText codeEdit;

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		// A login this screen did not send (phone still unset) belongs to the password screen.
		if (phone != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_code);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.login_title));

		countryButton = (Button) findViewById(R.id.btnCountries);
		zoneText = (TextView) findViewById(R.id.tvZone);
		phoneEdit = (EditText) findViewById(R.id.etPhone);
		codeEdit = (EditText) findViewById(R.id.etCode);
		getCodeButton = (Button) findViewById(R.id.btnGetCode);
		loginCodeButton = (Button) findViewById(R.id.btnLogin);
		tipText = (TextView) findViewById(R.id.tvTip);

		// The language LoadingActivity applied is the one the login reports.
		language = getResources().getConfiguration().locale.getLanguage();
		currentCountry = CountryCodes.getCurrentCountry(this);
		countryRules = CountryCodes.getCountryCodeMap(this);
		showCountry();

		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		smsEventHandler = new SmsEventHandler(this);
		// From here on SmsEventHandler gets the SMS service results; onDestroy unregisters it.
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	private void showCountry() {
		countryButton.setText(currentCountry[0]);
		// For example, a dialing code of "44" shows as "+44".
		zoneText.setText("+" + currentCountry[1]);
	}

	/**
	 * The number typed, or null after a tip when it is empty or does not fit the country's
	 * pattern.
	 */
	private String checkedPhone() {
		String number = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			AppUtils.showToastRes(this, R.string.login_phone_null);
			return null;
		}
		// matches() needs the whole number to fit the country's pattern, not just a part of it.
		if (!number.matches(currentCountry[4])) {
			AppUtils.showToastRes(this, R.string.login_phone_error);
			return null;
		}
		return number;
	}

	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.btnCountries:
			CountryPage countryPage = new CountryPage();
			// Index 2 preselects the current country in the list.
			countryPage.setCountryId(currentCountry[2]);
			countryPage.setCountryRuls(countryRules);
			countryPage.show(this, new EventHandler() {
				@Override
				public void afterEvent(int event, int result, Object data) {
					if (result == SMSSDK.RESULT_COMPLETE) {
						// The chosen country replaces currentCountry. It must keep the same index
						// layout, since [1] and [4] are read later.
						currentCountry = (String[]) data;
						showCountry();
					}
				}
			});
			break;
		case R.id.btnGetCode: {
			String number = checkedPhone();
			if (number != null) {
				// The dialing code is sent without the "+".
				SMSSDK.getVerificationCode(currentCountry[1], number);
				// 121 ticks the count-down once a second until it is back at 90.
				handler.sendEmptyMessage(121);
			}
			break;
		}
		case R.id.btnLogin: {
			// The same checks as for asking for a code.
			String number = checkedPhone();
			if (number == null) {
				break;
			}
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				AppUtils.showToastRes(this, R.string.login_code_null);
				break;
			}
			// SmsEventHandler logs in with this number once the code is accepted.
			phone = number;
			// Disabled so a second tap cannot submit again while the code is being checked.
			loginCodeButton.setEnabled(false);
			tipText.setText(R.string.login_ing);
			SMSSDK.submitVerificationCode(currentCountry[1], number, code);
			break;
		}
		case R.id.tvPwdLogin:
			startActivity(new Intent(this, LoginByPwdActivity.class));
			break;
		}
	}

	/** Opens the home screen after a successful login and closes this one. */
	void navigateHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		// If HomeActivity is already in the task, the screens above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// No SMS events reach this screen after it is gone.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		// A pending 121 tick would otherwise keep the count-down running after the screen closes.
		handler.removeMessages(121);
		super.onDestroy();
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
