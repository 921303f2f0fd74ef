package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.util.CountryCodes;

import org.json.JSONObject;

/**
 * Log in (45) with the phone number and its password, in the phone's own country; the reply goes
 * to LoginByPwdHandler.
 */
public class LoginByPwdActivity extends BaseActivity {

	String[] currentCountry;
	String phone;
	Button loginPwdButton;
	TextView tipText;
	private EditText phoneEdit;
	private EditText pwdEdit;
	private Handler handler = new LoginByPwdHandler(this);

	@Override
	public void onJsonResult(int what, JSONObject obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_pwd);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.login_by_pwd));

		phoneEdit = (EditText) findViewById(R.id.etPhone);
		pwdEdit = (EditText) findViewById(R.id.etPwd);
		loginPwdButton = (Button) findViewById(R.id.btnLogin);
		tipText = (TextView) findViewById(R.id.tvTip);
		// The country comes from the device and cannot be changed on this screen.
		currentCountry = CountryCodes.getCurrentCountry(this);
		((TextView) findViewById(R.id.tvZone)).setText("+" + currentCountry[1]);
	}

	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.btnLogin:
			String number = phoneEdit.getText().toString().trim();
			// Not trimmed: leading and trailing spaces count as part of the password.
			String pwd = pwdEdit.getText().toString();
			if (TextUtils.isEmpty(number)) {
				AppUtils.showToastRes(this, R.string.login_phone_null);
				break;
			}
			// The whole number must fit the country's pattern.
			if (!number.matches(currentCountry[4])) {
				AppUtils.showToastRes(this, R.string.login_phone_error);
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				AppUtils.showToastRes(this, R.string.login_pwd_null);
				break;
			}
			// Set only once all checks pass.
			phone = number;
			// Disabled so a second tap cannot send another login while this one is pending.
			loginPwdButton.setEnabled(false);
			tipText.setText(R.string.login_ing);
			// The account is "+code-number". For example, code "44" and number "7700900123" give
			// "+44-7700900123".
			AppManager.getInstance().getRequester().login("+" + currentCountry[1] + "-" + phone, pwd, "",
					getResources().getConfiguration().locale.getLanguage());
			break;
		}
	}

	/** Opens the home screen and closes both login screens. */
	void navigateHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The code-login screen may sit beneath this one. It is closed too, so back does not
		// return to it; it is null when not registered.
		LoginByCodeActivity codeLogin = ActivityRegistry.getInstance().getCached(LoginByCodeActivity.class.getName());
		if (codeLogin != null) {
			codeLogin.finish();
		}
		finish();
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
