package com.pd.d5home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.FileManager;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.entity.UseRecord;
import com.pd.d5home.receiver.D5Receiver;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.service.D5Service;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The safety jobs S1, S3–S9, each from its screen against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
	/**
	 * ME is the phone that logs in; MOM is the family member the requests go to, and the backend
	 * knows both by these numbers.
	 */
	static final String ME = "+86-13800000001", MOM = "+86-13800000002";
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		// A new backend per test, so users, pushes and records of one test never reach the next;
		// tearDown stops it.
		server = Screens.backend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Logs ME in through the app's own auto-login (a saved phone, the guide done) with MOM in the
	 * family; ends when the app asks for the home screen.
	 */
	static void login(BackendServer server) throws Exception {
		// Both users must exist before join, and join must come before autoLogin so MOM is already
		// in the family when the app starts.
		server.addUser(ME, "");
		server.addUser(MOM, "");
		server.join(ME, MOM);
		// Landing anywhere but HomeActivity means the login itself failed, so every caller stops
		// here.
		assertEquals(HomeActivity.class.getName(), Screens.autoLogin(ME).getComponent().getClassName());
	}

	/**
	 * A null key opens the screen with no extra at all.
	 */
	static Activity open(Class<? extends Activity> type, String key, String value) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (key != null) {
			intent.putExtra(key, value);
		}
		return Screens.open(intent);
	}

	/** Sets the device's last known fix, which the location stand-in hands on. */
	public static void fix(double lng, double lat) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		// Stamped with the current time, so the fix is as recent as the test run.
		location.setTime(System.currentTimeMillis());
		// The provider is enabled before the fix is simulated.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	@Test
	public void sosLauncherEntryShowsThePlatform() throws Exception {
		// a session an earlier login left; the SOS icon starts its screen without the splash
		server.addUser(ME, "");
		server.user(ME).tag = "Android";
		server.user(ME).code = "session1";
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
		store.setUserId(server.user(ME).id);
		store.setAuthorCode(server.user(ME).code);
		PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo entry = null;
		for (ResolveInfo info : manager.queryIntentActivities(main, 0)) {
			// The last launcher entry for SOSActivity is kept; with none, entry stays null and the
			// label check fails with a NullPointerException.
			entry = info.activityInfo.name.equals(SOSActivity.class.getName()) ? info : entry;
		}
		assertEquals("D5 SOS", entry.loadLabel(manager).toString());
		SOSActivity sos = (SOSActivity) Screens.open(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The user's tag in full-width parentheses; the text is filled in later, hence the wait.
		assertTrue(Screens.waitFor(() -> "（Android）".equals(sos.platformView.getText().toString()), 5000));
		sos.findViewById(R.id.btnSos).performClick();
		assertEquals(RecorderActivity.class.getName(), shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void realtimeLocationAsksAMember() throws Exception {
		login(server);
		// A phone that is not in the family: the request is refused with a toast and the screen
		// stays open.
		RealtimeLocationActivity screen = (RealtimeLocationActivity) open(RealtimeLocationActivity.class, "MEMBER_PHONE", "+86-13900000000");
		Button button = (Button) screen.findViewById(R.id.btnRealtimeLoaction);
		button.performClick();
		assertTrue(Screens.waitFor(() -> "This member is not in your family".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(screen.isFinishing());
		assertFalse(button.isEnabled());
		// While locked, the label ends in a count in parentheses, such as "(59)".
		assertTrue(button.getText().toString().matches(".*\\(\\d+\\)"));
		Screens.pump(100);
		// Pumping first runs the queued work; 61 seconds of main-looper time then unlock the
		// button, so the lock lasts no longer than that.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertTrue(button.isEnabled());

		screen = (RealtimeLocationActivity) open(RealtimeLocationActivity.class, "MEMBER_PHONE", MOM);
		screen.findViewById(R.id.btnRealtimeLoaction).performClick();
		// screen is reassigned above and cannot be used in the lambda, so an unchanged copy is
		// taken.
		RealtimeLocationActivity asked = screen;
		assertTrue(Screens.waitFor(asked::isFinishing, 5000));
		assertEquals(screen.getString(R.string.realtime_succ_tip), ShadowToast.getTextOfLatestToast());
	}

	/** The phone's address service: every place is on Garden Road. */
	@Implements(Geocoder.class)
	public static class GardenRoad {
		/**
		 * Reporting the service present makes the app ask it for the address; the coordinates and
		 * max are ignored.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "8 Garden Road");
			return List.of(address);
		}
	}

	@Test
	@Config(shadows = GardenRoad.class)
	public void askedMemberAnswersWithItsPlace() throws Exception {
		login(server);
		open(RealtimeLocationActivity.class, "MEMBER_PHONE", MOM).findViewById(R.id.btnRealtimeLoaction).performClick();
		// The request must reach MOM's pushes before her phone can answer it.
		assertTrue(Screens.waitFor(() -> !server.pushes(MOM).isEmpty(), 5000));

		// Mom's phone gets the request as the system hands over a push, and answers with its fix
		Screens.autoLogin(MOM);
		fix(121.5, 31.2);
		new D5Receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(D5Receiver.ACTION_PUSH)
				.putExtra(D5Receiver.EXTRA_MESSAGE, server.pushes(MOM).get(0).toString()));
		assertTrue(Screens.waitFor(() -> !server.pushes(ME).isEmpty(), 5000));
		JsonObject answer = server.pushes(ME).get(0);
		// Action "8" is the answer; the fix fix(121.5, 31.2) comes back as longitude first,
		// "121.5,31.2".
		assertEquals("8", answer.get("action").getAsString());
		assertEquals("8 Garden Road", answer.get("message").getAsString());
		assertEquals("121.5,31.2", answer.get("gps").getAsString());
	}

	@Test
	public void callbackAsksAMember() throws Exception {
		login(server);
		CallbackActivity screen = (CallbackActivity) open(CallbackActivity.class, "MEMBER_PHONE", MOM);
		screen.findViewById(R.id.btnCallback).performClick();
		// Disabled straight after the click, before any reply, so a second click sends nothing
		// more.
		assertFalse(screen.callbackButton.isEnabled());
		assertTrue(Screens.waitFor(screen::isFinishing, 5000));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Callback request sent to"));
	}

	@Test
	public void emergencyCallAsksAMember() throws Exception {
		login(server);
		EmergencyCallActivity screen = (EmergencyCallActivity) open(EmergencyCallActivity.class, "MEMBER_PHONE", MOM);
		screen.findViewById(R.id.btnEmergencyCall).performClick();
		assertFalse(screen.emergencyButton.isEnabled());
		assertTrue(Screens.waitFor(() -> screen.getString(R.string.realtime_loaction_send_succ).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void trackingServiceUploadsAndTracksShowTheDay() throws Exception {
		login(server);
		fix(116.4, 39.9);
		AppManager.getInstance().startTrackService();
		// startTrackService only records the intent here; the service is built and started by hand
		// with that same intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(D5Service.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(D5Service.class, start).create().startCommand(0, 1);
		SettingsStore store = AppManager.getInstance().getLocalStore();
		// the fix is sent, and the reply clears what was waiting (the waiting points last only one round trip)
		assertTrue(Screens.waitFor(() -> !server.user(ME).tracks.isEmpty() && "".equals(store.getSetting("KEY_TRACK_DATA")), 5000));

		TrackActivity track = (TrackActivity) open(TrackActivity.class, "MSG_USER_ID", server.user(ME).id);
		assertTrue(Screens.waitFor(() -> track.tracks.size() == 1, 5000));
		assertTrue(track.check.isHave());
		assertTrue(track.listView.isShown());
		// ivRight switches the list to the map.
		track.findViewById(R.id.ivRight).performClick();
		assertTrue(track.mapView.isShown());
		assertEquals("116.4,39.9", track.tracks.get(0).getGps());
		// After onPause, a newly opened screen starts on the map, so the mode chosen with ivRight
		// outlasts the screen.
		track.onPause();
		TrackActivity again = (TrackActivity) open(TrackActivity.class, "MSG_USER_ID", server.user(ME).id);
		assertTrue(Screens.waitFor(() -> again.tracks.size() == 1, 5000));
		assertTrue(again.mapMode && again.mapView.isShown() && !again.listView.isShown());
	}

	@Test
	public void appUseIsRecordedWhileOnAndShowsToTheFamily() throws Exception {
		login(server);
		// Mom's phone, app use on: an app installed, then opened and closed
		Screens.autoLogin(MOM);
		Context app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		// One session: in the foreground 60 seconds ago, in the background 30 seconds ago.
		shadowOf(usage).addEvent("com.example.mail", now - 60000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		shadowOf(usage).addEvent("com.example.mail", now - 30000, UsageEvents.Event.MOVE_TO_BACKGROUND);
		new D5Receiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
		// The install alone sends one record; creating the service sends two more, three in all.
		assertTrue(Screens.waitFor(() -> server.user(MOM).uses.size() == 1, 5000));
		Robolectric.buildService(D5Service.class).create();
		assertTrue(Screens.waitFor(() -> server.user(MOM).uses.size() == 3, 5000));

		// seen from my phone
		Screens.autoLogin(ME);
		UseActivity use = (UseActivity) open(UseActivity.class, "MSG_USER_ID", server.user(MOM).id);
		assertTrue(Screens.waitFor(() -> use.uses.size() == 1 && use.uses.get(0).getNewdata().size() == 3, 5000));
		// The three records carry the types 0, 1 and 2, one each.
		assertEquals(Set.of(0, 1, 2), use.uses.get(0).getNewdata().stream().map(UseRecord::getType).collect(Collectors.toSet()));
		assertTrue(use.check.isHave());

		// with app use off, nothing is sent
		server.user(MOM).trace = "0";
		Screens.autoLogin(MOM);
		new D5Receiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
		Screens.pump(1000);
		// After a second of pumping, the removal has still sent nothing: the count stays at three.
		assertEquals(3, server.user(MOM).uses.size());
	}

	@Test
	public void sosHistoryPagesToTheLastRecordAndRefreshesFromTheFirst() throws Exception {
		login(server);
		// i from 10 to 22 gives 13 records, each with distinct last two digits of nns_time.
		for (int i = 10; i < 23; i++) {
			AppManager.getInstance().getRequester().reportDataWithVersion(new JSONObject().put("nns_emergency_phone", "").put("nns_type", "2")
					.put("nns_address", "Place " + i).put("nns_gps", "116.4,39.9").put("nns_remote_call_user", "")
					.put("nns_time", "202607011015" + i), null);
		}
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 13, 5000));
		SosRecordActivity history = (SosRecordActivity) open(SosRecordActivity.class, null, null);
		ListView list = (ListView) history.findViewById(R.id.listView);
		// The first page holds ten of the thirteen.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 10, 5000));
		list.setSelection(9);
		Screens.pump(100);
		// Dragging up from the last row loads the next page: 10 + 3 = 13.
		Screens.drag(list, -200);
		assertTrue(Screens.waitFor(() -> history.records.size() == 13, 5000));
		list.setSelection(0);
		Screens.pump(100);
		// Dragging down from the top refreshes from page 0, leaving only its ten records.
		Screens.drag(list, 390);
		assertTrue(Screens.waitFor(() -> history.records.size() == 10 && history.currentPage == 0, 5000));
	}

	@Test
	public void sosHistoryListsRecordsAndTheDetailTheirClips() throws Exception {
		login(server);
		File clip = File.createTempFile("SOSA_", ".3gp");
		// A three-byte clip is uploaded together with the record.
		Files.write(clip.toPath(), new byte[] {1, 2, 3});
		JSONObject record = new JSONObject().put("nns_emergency_phone", "").put("nns_type", "1").put("nns_address", "Home street")
				.put("nns_gps", "116.4,39.9").put("nns_remote_call_user", "").put("nns_time", "20260801101500");
		AppManager.getInstance().getRequester().reportDataWithVersion(record, clip.getAbsolutePath());
		Screens.pump(500);

		SosRecordActivity history = (SosRecordActivity) open(SosRecordActivity.class, null, null);
		assertTrue(Screens.waitFor(() -> Screens.texts(history).contains("Home street"), 5000));
		// The stored 14-digit time is shown split with dashes and colons.
		assertTrue(Screens.texts(history).contains("2026-08-01 10:15:00"));
		history.findViewById(R.id.rlSos).performClick();
		SosDetailActivity detail = (SosDetailActivity) Screens.next(1000);
		assertTrue(Screens.waitFor(() -> detail.videoUrls.size() == 1, 5000));
		assertTrue(detail.videoUrls.get(0).endsWith(".3gp"));
		// With nothing kept on the phone, the clip is listed from the upload.
		assertFalse(detail.hasLocalVideos);

		// an own record whose clips are still kept on the phone shows them
		File kept = new File(FileManager.getPathRoot(history, "recordvideos") + "20260801101500", "SOSA_1.3gp");
		kept.getParentFile().mkdirs();
		Files.write(kept.toPath(), new byte[] {1});
		history.findViewById(R.id.rlSos).performClick();
		SosDetailActivity local = (SosDetailActivity) Screens.next(1000);
		assertTrue(local.hasLocalVideos);
		// Only the kept file is listed; the uploaded clip is not added beside it.
		assertEquals(List.of(kept.getAbsolutePath()), local.videoUrls);
	}
}
