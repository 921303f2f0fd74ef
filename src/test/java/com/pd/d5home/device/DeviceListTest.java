package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: the family's plugs in the device tab, online through the relay or the LAN, offline after the sweep. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	@Test
	public void plugGoesOnlineAndOffline() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		plug = Plugs.plug(false, true);
		Activity home = Screens.home(Plugs.PHONE);
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") != null, 5000));
		View item = (View) Screens.byText(home, "Lamp").getParent();
		View onOff = item.findViewById(R.id.ivOnOffImg);

		// only the relay reaches it
		assertTrue(Screens.waitFor(() -> onOff.getVisibility() == View.VISIBLE, 8000));
		// gone from the relay too: the sweep marks it offline
		plug.relayOnline = false;
		assertTrue(Screens.waitFor(() -> onOff.getVisibility() == View.GONE, 16000));
		// its find frames on the LAN
		plug.joined = true;
		assertTrue(Screens.waitFor(() -> onOff.getVisibility() == View.VISIBLE, 8000));
	}
}
