package com.pd.d5home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pd.d5home.Screens;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.ui.activity.LoadingActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.activity.UpdateTipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1, A2: the start from the launcher, the first-run guide once, then code login for a new user. */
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
		Activity splash = Screens.launch();
		assertEquals(LoadingActivity.class, splash.getClass());
		Activity guide = Screens.next(2000);
		assertEquals(UpdateTipActivity.class, guide.getClass());
		assertTrue(Screens.texts(guide).contains(guide.getString(com.pd.d5home.R.string.go_right_now)));

		// "go" on the last page returns to the splash, which now skips the guide
		((View) findText(guide.getWindow().getDecorView(), guide.getString(com.pd.d5home.R.string.go_right_now)).getParent()).performClick();
		assertEquals(LoadingActivity.class, Screens.next(2000).getClass());
		assertEquals(LoginByCodeActivity.class, Screens.next(3000).getClass());

		// a later start has no guide
		Screens.launch();
		assertEquals(LoginByCodeActivity.class, Screens.next(3000).getClass());
	}

	private static View findText(View view, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
