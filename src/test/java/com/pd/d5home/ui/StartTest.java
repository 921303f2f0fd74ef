package com.pd.d5home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LoadingActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.activity.UpdateTipActivity;
import com.pd.d5home.ui.activity.Workspace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A1, A2, A3, A13: the start from the launcher: first-run guide, saved language, auto-login, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
	public void freshInstallShowsGuideOnceThenCodeLogin() throws Exception {
		// A launcher start always shows the splash first.
		Activity splash = Screens.launch();
		assertEquals(LoadingActivity.class, splash.getClass());
		// On a fresh install the splash is followed by the guide.
		Activity guide = Screens.next(2000);
		assertEquals(UpdateTipActivity.class, guide.getClass());

		// a slow drag turns the page: a frame long after a move, or one at once then one later, reaches the finger
		ViewGroup root = guide.findViewById(R.id.llroot);
		Workspace pages = (Workspace) root.getChildAt(0);
		// Drawing the root into this bitmap is what steps the page scrolling, since no real frames
		// are drawn here.
		Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// The finger starts 10 px inside the right edge and moves left.
		int x = pages.getWidth() - 10;
		touch(pages, MotionEvent.ACTION_DOWN, 0, x);
		touch(pages, MotionEvent.ACTION_MOVE, 100, x -= 20);
		touch(pages, MotionEvent.ACTION_MOVE, 600, x -= 100);
		Thread.sleep(300);
		root.draw(frame);
		// After moves of 20 and 100 px the page has scrolled 100, within 2: the first 20 px move
		// does not scroll it.
		assertEquals(100, pages.getScrollX(), 2);
		touch(pages, MotionEvent.ACTION_MOVE, 1100, x -= 100);
		root.draw(frame);
		Thread.sleep(300);
		// One frame right after the move and one 300 ms later together bring the scroll to the
		// finger's further 100 px.
		root.draw(frame);
		assertEquals(200, pages.getScrollX(), 2);
		// Lifting at the last position lets the page settle by itself.
		touch(pages, MotionEvent.ACTION_UP, 1600, x);
		// Twenty 20 ms pumps, each followed by a frame, give the settling time to finish.
		for (int i = 0; i < 20; i++) {
			Screens.pump(20);
			root.draw(frame);
		}
		// The settled scroll is exactly one page width, the second page.
		assertEquals(pages.getWidth(), pages.getScrollX());

		// "go" on the last page returns to the splash, which now skips the guide
		Screens.byText(guide, guide.getString(R.string.go_right_now)).performClick();
		assertEquals(LoadingActivity.class, Screens.next(2000).getClass());
		// With no saved phone, the splash goes on to code login.
		assertEquals(LoginByCodeActivity.class, Screens.next(3000).getClass());

		// a later start has no guide
		Screens.launch();
		// The guide has been marked seen, so the splash goes straight to code login.
		assertEquals(LoginByCodeActivity.class, Screens.next(3000).getClass());
	}

	@Test
	public void savedPhoneLogsInWithSavedLanguage() throws Exception {
		// addUser returns the account's server id, which the login must store.
		String id = server.addUser("+86-13800000001", "");
		server.user("+86-13800000001").trace = "0";
		// Saved before the start; the home screen is expected to come up in English.
		new SettingsStore(RuntimeEnvironment.getApplication()).setLanguage(2);
		Activity home = Screens.home("+86-13800000001");

		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("en", home.getResources().getConfiguration().locale.getLanguage());
		SettingsStore store = AppManager.getInstance().getLocalStore();
		assertEquals(id, store.getUserId());
		// The store keeps the account's code as the server holds it.
		assertEquals(server.user("+86-13800000001").code, store.getAuthorCode());
		assertEquals("0", store.getAppUse());
		assertEquals("1", store.getCallBack());
	}

	@Test
	public void loginReplyWithNewVersionShowsUpdatePrompt() throws Exception {
		server.addUser("+86-13800000003", "");
		// A forced update: the prompt must show the notes, hide its left button and refuse to be
		// cancelled.
		server.setUpdate(99, "2.0", "http://127.0.0.1/d5home.apk", true, "Faster start");
		Screens.home("+86-13800000003");
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		assertTrue(Screens.texts(forced.getWindow().getDecorView()).contains("Faster start"));
		assertFalse(forced.findViewById(R.id.btnLeft).getVisibility() == View.VISIBLE);
		assertFalse(shadowCancelable(forced));

		// The same release made optional: a new prompt with the left button shown, and it can be
		// cancelled.
		server.setUpdate(99, "2.0", "http://127.0.0.1/d5home.apk", false, "Faster start");
		Screens.home("+86-13800000003");
		Dialog optional = ShadowDialog.getLatestDialog();
		assertTrue(optional != forced && optional.isShowing());
		assertEquals(View.VISIBLE, optional.findViewById(R.id.btnLeft).getVisibility());
		assertTrue(shadowCancelable(optional));
	}

	private static void touch(View view, int action, long time, int x) {
		// Every event has down time 0 and the view's vertical middle, so they form one gesture
		// along a single line.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, view.getHeight() / 2, 0));
	}

	private static boolean shadowCancelable(Dialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).isCancelable();
	}
}
