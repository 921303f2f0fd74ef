package com.pd.d5home;

import android.app.Activity;

import com.pd.d5home.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in backend on loopback, then the launcher activity, followed through the
 * screens it opens by itself; prints each screen and its texts, ending at the first that waits.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		BackendServer server = Screens.backend();
		Activity screen = Screens.launch();
		// Each screen the app opens by itself is printed in turn.
		while (screen != null) {
			System.out.println(screen.getClass().getName() + " " + Screens.texts(screen));
			// The loop ends at the first screen after which nothing starts within 3 s.
			screen = Screens.next(3000);
		}
		server.stop();
	}
}
