package com.pd.d5home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.device.net.TcpCommThread;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.support.AppTraceRecorder;

import java.lang.reflect.Field;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test support: the stand-in backend on loopback, and screens driven as a user would. */
public class Screens {
	/**
	 * The screen stack as opened here, bottom first; the last entry is the top. Static, so it
	 * outlives a test until closeAll.
	 */
	private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

	/**
	 * Starts the stand-in backend on loopback and points the app's REST and device settings at loopback. Each test
	 * starts a fresh app: the screens an earlier test left open are closed, so the probes they run
	 * (device relay and LAN checks) stop, and the app's statics that outlive it in the sandbox
	 * (settings cache, screen registry, app-use reading, SMS listeners, relay connection) are cleared first.
	 */
	public static BackendServer backend() throws Exception {
		// Screens are closed before the statics are reset, so their probes do not refill the
		// statics during the reset.
		closeAll();
		Field prefs = SettingsStore.class.getDeclaredField("mSharedPreferences");
		prefs.setAccessible(true);
		// Dropping the static preferences makes the next SettingsStore use this test's
		// application.
		prefs.set(null, null);
		Field screens = ActivityRegistry.class.getDeclaredField("activities");
		screens.setAccessible(true);
		((Map<?, ?>) screens.get(ActivityRegistry.getInstance())).clear();
		Field usage = AppTraceRecorder.class.getDeclaredField("usageReadTime");
		usage.setAccessible(true);
		usage.set(null, 0L);
		Field sms = SMSSDK.class.getDeclaredField("handlers");
		sms.setAccessible(true);
		((List<?>) sms.get(null)).clear();
		// the relay connection the device code keeps goes to an earlier test's relay
		Field relay = TcpCommThread.class.getDeclaredField("socket");
		relay.setAccessible(true);
		// Only a connection left open is closed; a null socket is left as it is.
		if (relay.get(null) != null) {
			((Socket) relay.get(null)).close();
			relay.set(null, null);
		}
		// Port 0 lets the system choose a free port, so the URL is taken from the server rather
		// than built here.
		BackendServer server = new BackendServer("127.0.0.1", 0);
		RestApi.baseUrl = server.getBaseUrl();
		// the device addresses too: the device tab probes the relay as soon as it shows
		Common.TCP_SERVER_HOST = Common.SERVER_HOST = Common.DEVICE_HUB_HOST = Common.DEVICE_SERVER_HOST = "127.0.0.1";
		Common.FALLBACK_SERVER_IP = Common.FIND_BROADCAST = "127.0.0.1";
		Common.SMART_CONFIG_PREFIX = "127";
		return server;
	}

	/** The manifest's launcher activity, started as the launcher starts it. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Home after the start's auto-login with phone saved ("+86-13800000000"; its account must exist). */
	public static Activity home(String phone) throws Exception {
		return open(autoLogin(phone));
	}

	/**
	 * Starts the app with phone saved, as an earlier login leaves it; returns the screen its auto-login starts. The
	 * first login in a JVM loads the HTTP client and JSON classes: on a busy machine that alone takes seconds.
	 */
	public static Intent autoLogin(String phone) throws Exception {
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
		// The settings an earlier login leaves, so the start takes the auto-login path.
		store.markFirstLaunchDone();
		store.setPhone(phone);
		// The launcher screen is not returned; only the screen its auto-login starts is.
		launch();
		return started(20000);
	}

	/**
	 * Starts the screen on top, as Android does: the screens the app finished are destroyed first, a
	 * CLEAR_TOP start finishes the screen's earlier instance and those above it, and the screen below
	 * goes through pause and stop.
	 */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		// Needs an explicit component; next() returns null for an intent without one instead of
		// calling here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// false: the new screen covers the top at once, so the screen below is not resumed first.
		settle(false);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			// Pops from the top while any instance of the type is left. With [Home, List, Page]
			// and Home started with CLEAR_TOP, all three go and a new Home is pushed.
			for (int i = OPENED.size() - 1; i >= 0 && OPENED.stream().anyMatch(c -> c.get().getClass() == type); i--) {
				OPENED.get(i).get().finish();
				OPENED.remove(i).close();
			}
		}
		// Order as on Android: the screen below pauses, the new one is created, started and
		// resumed, and only then does the one below stop.
		ActivityController<? extends Activity> below = OPENED.isEmpty() ? null : OPENED.get(OPENED.size() - 1);
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		OPENED.add(controller);
		if (below != null) {
			below.stop();
		}
		// Lets the work posted by onCreate and onResume run before the screen is returned.
		pump(50);
		return controller.get();
	}

	/**
	 * Destroys the screens the app finished. When the top one went, the screen below restarts and
	 * resumes, unless a screen the app started is about to cover it.
	 */
	private static void settle(boolean uncover) {
		// Taken before the finished screens are removed, to tell whether the top itself went.
		Activity top = OPENED.isEmpty() ? null : OPENED.get(OPENED.size() - 1).get();
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			if (OPENED.get(i).get().isFinishing()) {
				OPENED.remove(i).close();
			}
		}
		if (uncover && !OPENED.isEmpty() && OPENED.get(OPENED.size() - 1).get() != top
				&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
			OPENED.get(OPENED.size() - 1).restart().resume();
		}
	}

	/** Takes every screen opened here through pause, stop and destroy, so nothing it started outlives the test. */
	public static void closeAll() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			try {
				// close() runs pause, stop and destroy in turn; one failure does not stop the rest
				// from closing.
				OPENED.get(i).close();
			} catch (RuntimeException e) {
				// a screen of an earlier test, whose window went with that test
			}
		}
		OPENED.clear();
	}

	/** Runs the main looper for about ms milliseconds of real time, the app's clock moving with it. */
	public static void pump(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Runs at least one round, even when ms is zero or less.
		do {
			// Each round moves the app's clock 20 ms and sleeps 10 ms real time, so the app's
			// clock runs ahead of wall time. Over 50 ms there are about 4 rounds, moving the app's
			// clock about 80 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Screens finished by the work just run are destroyed now, and the screen they uncover
			// resumes.
			settle(true);
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Pumps until the condition holds; false after ms milliseconds without it. */
	public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before the deadline, so one that already holds gives true even
		// with ms at zero. The wait can run past ms by about one 30 ms pump.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pump(30);
		}
		return true;
	}

	/** Waits for the next screen the app starts, and starts it; null when none comes within ms. */
	public static Activity next(long ms) throws Exception {
		Intent started = started(ms);
		// An intent without a component is consumed but never opened; null is returned.
		return started == null || started.getComponent() == null ? null : open(started);
	}

	/** The intent of the next screen the app starts; null when none comes within ms. */
	public static Intent started(long ms) throws InterruptedException {
		// A one-element array, because the lambda can only capture an effectively final local.
		// getNextStartedActivity removes the intent from the queue, so it is kept here for the
		// return.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
		return started[0];
	}

	/** The first view showing text, or null. */
	public static View byText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Matching follows the platform rule: case-insensitive and by substring, first in tree
		// order. "Lamp" also finds "Lamp 2".
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** A finger drag on a list: down, moved dy pixels, up (down the list pulls to refresh, up loads more). */
	public static void drag(AbsListView list, int dy) {
		// Starts 10 px inside the edge the drag moves away from, so the drag stays inside the
		// list. With dy 300: y runs 10, 160, 310.
		int x = list.getWidth() / 2, y = dy > 0 ? 10 : list.getHeight() - 10;
		// Event times 0 to 150 ms, all with down time 0.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The texts a user sees on the screen. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a user sees in a view (a dialog's decor view, a list row). */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// GONE and INVISIBLE views are skipped together with everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. Buttons count, being TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A content provider for a test that answers queries only, as the app's screens use it. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
