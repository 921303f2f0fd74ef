package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.device.ogemray.activity.WebViewerActivity;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D7: each about-device entry opens the web viewer at its page in the chosen language; reload runs in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class AboutDeviceTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	@Test
	public void entriesOpenTheirPages() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		plug = Plugs.plug(true, true);
		// Only the URL is compared. The shadow WebView records the URL without fetching, so
		// nothing has to listen on port 9.
		Common.DEVICE_HUB_WEB = "http://127.0.0.1:9";
		Activity page = Plugs.page(Screens.home(Plugs.PHONE), "Lamp");
		page.findViewById(R.id.rlAbout).performClick();
		Activity about = Screens.next(3000);
		SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
		int[] entries = {R.id.rlDeviceInfo, R.id.rlDeviceSuggest, R.id.rlDeviceToBuy, R.id.rlDeviceUseInstructions};
		int[] titles = {R.string.device_info, R.string.device_suggest, R.string.device_tobuy, R.string.device_useinstructions};
		// Paired index by index with entries and titles. Only the Chinese page (first) has no
		// language prefix, and only feedback carries the phone.
		String[] pages = {"/device/info?device_id=PD_sb_1001", "/en/device/feedback?device_id=PD_sb_1001&tel=" + Plugs.PHONE,
				"/en/device/buy?device_id=PD_sb_1001", "/en/device/use?device_id=PD_sb_1001"};
		WebView web = null;
		for (int i = 0; i < entries.length; i++) {
			// Set before each click, since the page's URL is built when its entry is tapped.
			settings.setLanguage(i == 0 ? 1 : 2); // Chinese first, then English
			about.findViewById(entries[i]).performClick();
			Activity viewer = Screens.next(3000);
			assertEquals(WebViewerActivity.class, viewer.getClass());
			assertEquals(about.getString(titles[i]), ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
			web = viewer.findViewById(R.id.mWebView);
			assertEquals(Common.DEVICE_HUB_WEB + pages[i], shadowOf(web).getLastLoadedUrl());
			// Reload is tapped only in the last viewer, which is the one web ends on, so its count
			// must be exactly 1.
			if (i == entries.length - 1) {
				viewer.findViewById(R.id.btnFlash).performClick();
			}
		}
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// left to the phone's language, one neither Chinese nor English: the English page
		settings.setLanguage(0);
		Locale phone = Locale.getDefault();
		// Restored in finally, so other tests in this JVM keep the original default locale.
		Locale.setDefault(Locale.GERMAN);
		try {
			about.findViewById(R.id.rlDeviceInfo).performClick();
			Activity viewer = Screens.next(3000);
			assertEquals(Common.DEVICE_HUB_WEB + "/en/device/info?device_id=PD_sb_1001",
					shadowOf((WebView) viewer.findViewById(R.id.mWebView)).getLastLoadedUrl());
		} finally {
			Locale.setDefault(phone);
		}
	}
}
