package com.pd.d5home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.service.D5Service;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.activity.LoginByPwdActivity;
import com.pd.d5home.ui.activity.SafetyTest;
import com.pd.d5home.ui.activity.SetPassActivity;
import com.pd.d5home.ui.activity.SysSetActivity;
import com.pd.d5home.util.ErrorMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A4, A5, A7: log in by SMS code and by password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.backend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void codeLoginInPickedCountryCreatesAccount() throws Exception {
		Activity login = codeLogin();
		login.findViewById(R.id.btnCountries).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter countries = picker.getListView().getAdapter();
		// No bound on the index: the country list must contain an entry starting "United States".
		int us = 0;
		while (!countries.getItem(us).toString().startsWith("United States")) {
			us++;
		}
		shadowOf(picker).clickOnItem(us);
		assertEquals("+1", ((TextView) login.findViewById(R.id.tvZone)).getText().toString());

		type(login, R.id.etPhone, "2025550123");
		login.findViewById(R.id.btnGetCode).performClick();
		assertTrue(Screens.waitFor(() -> login.getString(R.string.login_code_tip).equals(ShadowToast.getTextOfLatestToast()), 2000));
		// The code the SMS library last sent, used for the right attempt below.
		String code = SMSSDK.getLastCode();

		// Any code but the sent one: 1111 if the sent code is 0000, so the wrong attempt always
		// differs.
		type(login, R.id.etCode, code.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(Screens.waitFor(() -> login.getString(R.string.smssdk_error_desc_520).equals(ShadowToast.getTextOfLatestToast()), 2000));

		type(login, R.id.etCode, code);
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(HomeActivity.class, Screens.next(5000).getClass());
		// The account was created by this login, keyed by zone and number joined as
		// "+1-2025550123", and its id was stored locally.
		assertEquals(server.user("+1-2025550123").id, AppManager.getInstance().getLocalStore().getUserId());
		assertEquals("+1-2025550123", AppManager.getInstance().getLocalStore().getPhone());
	}

	@Test
	public void passwordLoginShowsServerErrorThenOpensHome() throws Exception {
		server.addUser("+86-13800000002", "secret1");
		Activity code = codeLogin();
		code.findViewById(R.id.tvPwdLogin).performClick();
		Activity login = Screens.next(2000);
		assertEquals(LoginByPwdActivity.class, login.getClass());

		// the backend out of reach: the login says the network failed
		RestApi.baseUrl = "http://127.0.0.1:1";
		// Nothing is expected to listen on port 1 of loopback, so the request fails to connect.
		passwordLogin(login, "13800000002", "secret1");
		assertTrue(Screens.waitFor(() -> login.getString(R.string.http_error).equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The backend's address is restored before the wrong-password attempt, so that attempt
		// reaches the server.
		RestApi.baseUrl = server.getBaseUrl();
		passwordLogin(login, "13800000002", "wrong1");
		// ErrorMessages turns the backend's error code 1049 into the toast text.
		assertTrue(Screens.waitFor(() -> ErrorMessages.getErrorMessage(login, 1049).equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertNull(Screens.started(500)); // a wrong password opens nothing
		passwordLogin(login, "13800000002", "secret1");
		assertEquals(HomeActivity.class, Screens.next(5000).getClass());
		// Opening home finishes both login screens.
		assertTrue(code.isFinishing() && login.isFinishing());
	}

	@Test
	public void changedPasswordIsCheckedStoredAndTakenByLogin() throws Exception {
		server.addUser("+86-13800000004", "secret1");
		Activity home = Screens.home("+86-13800000004");
		home.findViewById(R.id.llManage).performClick();
		home.findViewById(R.id.rlSet).performClick();
		Activity settings = Screens.next(2000);
		assertEquals(SysSetActivity.class, settings.getClass());
		settings.findViewById(R.id.rlSetPwd).performClick();
		Activity pass = Screens.next(2000);
		assertEquals(SetPassActivity.class, pass.getClass());

		// The checks in order: empty, fewer than six characters, the two entries differing, then
		// success. Each call overwrites both fields.
		setPass(pass, "", "", R.string.set_pass_null_tip);
		setPass(pass, "abc12", "abc12", R.string.set_pass_6_tip);
		setPass(pass, "newpass1", "newpass2", R.string.set_pass_2_tip);
		setPass(pass, "newpass1", "newpass1", R.string.set_pass_succ);
		assertTrue(Screens.waitFor(pass::isFinishing, 2000));
		// The backend holds the new password before a fresh login uses it.
		assertEquals("newpass1", server.user("+86-13800000004").pwd);

		Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginByPwdActivity.class));
		passwordLogin(login, "13800000004", "newpass1");
		assertEquals(HomeActivity.class, Screens.next(5000).getClass());
	}

	@Test
	public void trackingTurnedOffStaysOffAfterPasswordAndAutoLogin() throws Exception {
		server.addUser("+86-13800000005", "secret1");
		// The account's tracking is off on the backend.
		server.user("+86-13800000005").trajectory = "0";
		// A location fix is available, so any fix the service took would reach the backend's
		// tracks.
		SafetyTest.fix(116.4, 39.9);
		codeLogin().findViewById(R.id.tvPwdLogin).performClick();
		passwordLogin(Screens.next(2000), "13800000005", "secret1");
		assertEquals(HomeActivity.class, Screens.next(5000).getClass());
		// the tracking service home starts takes no fix while tracking is off
		startTracking();
		assertTrue(server.user("+86-13800000005").tracks.isEmpty());

		// a later start with the phone saved, tracking left on by an earlier login: the auto-login
		// turns it off too
		Screens.closeAll();
		// Tracking is marked on in local settings. The auto-login must turn it off again from the
		// account.
		new SettingsStore(RuntimeEnvironment.getApplication()).setTrackStatus(true);
		assertEquals(HomeActivity.class, Screens.home("+86-13800000005").getClass());
		startTracking();
		assertTrue(server.user("+86-13800000005").tracks.isEmpty());
	}

	/**
	 * Runs the service that home asked to start, then pumps 2 s so any fix it takes can reach the
	 * backend.
	 */
	private static void startTracking() throws Exception {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Flags 0, start id 1.
		Robolectric.buildService(D5Service.class, service).create().startCommand(0, 1);
		Screens.pump(2000);
	}

	/** The code login screen, as a start without a saved phone opens it. */
	private static Activity codeLogin() throws Exception {
		// With the first launch marked done, the launch goes straight to the code login, as
		// asserted below.
		new SettingsStore(RuntimeEnvironment.getApplication()).markFirstLaunchDone();
		Screens.launch();
		Activity login = Screens.next(3000);
		assertEquals(LoginByCodeActivity.class, login.getClass());
		return login;
	}

	private static void setPass(Activity pass, String p1, String p2, int tip) throws Exception {
		type(pass, R.id.etPass1, p1);
		type(pass, R.id.etPass2, p2);
		pass.findViewById(R.id.btnSetPass).performClick();
		assertTrue(Screens.waitFor(() -> pass.getString(tip).equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	private static void passwordLogin(Activity login, String phone, String pwd) {
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPwd, pwd);
		login.findViewById(R.id.btnLogin).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
