package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D1: the family's plugs in the device tab, online through the relay or the LAN, offline after the sweep; filter and pull. */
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
		server.addDevice(Plugs.PHONE, "AA:BB:CC:DD:EE:04", "Kettle"); // at no relay: probed first, on the same connection
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		// Not joined to the Wi-Fi but added: until joined is set below, the relay is the only
		// route to this plug.
		plug = Plugs.plug(false, true);
		Activity home = Screens.home(Plugs.PHONE);
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") != null, 5000));
		// The row is the parent of the name's text view. Its on/off icon being visible is what
		// this test reads as online.
		View item = (View) Screens.byText(home, "Lamp").getParent();
		View onOff = item.findViewById(R.id.ivOnOffImg);

		// only the relay reaches it
		assertTrue(Screens.waitFor(() -> onOff.getVisibility() == View.VISIBLE, 8000));
		// the filter under the title: offline leaves it out, online shows it again
		AbsListView grid = (AbsListView) item.getParent();
		((View) grid.getParent().getParent()).findViewById(R.id.tvTitle).performClick();
		// The filter menu is the latest popup window the application opened, so it must be fetched
		// right after the title click.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.llOffLineDevice).performClick();
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") == null, 3000));
		menu.findViewById(R.id.llOnLineDevice).performClick();
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") != null, 3000));
		// Back to all devices, so that later on Lamp is still listed once the sweep marks it
		// offline, and lampOnOff can find it.
		menu.findViewById(R.id.llAllDevice).performClick();
		// a plug added elsewhere shows after a pull, and again after a second pull
		server.addDevice(Plugs.PHONE, "AA:BB:CC:DD:EE:02", "Fan");
		// A 300 drag down the grid is the pull that refetches the family's plugs.
		Screens.drag(grid, 300);
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Fan") != null, 5000));
		// A second pull must fetch again, not just reuse the first result.
		server.addDevice(Plugs.PHONE, "AA:BB:CC:DD:EE:03", "Heater");
		Screens.drag(grid, 300);
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Heater") != null, 5000));
		// gone from the relay too: the sweep marks it offline (the rows were laid out anew)
		plug.relayOnline = false;
		// The wait is longer than the others to leave the sweep room to run.
		assertTrue(Screens.waitFor(() -> lampOnOff(home).getVisibility() == View.GONE, 16000));
		// its find frames on the LAN
		plug.joined = true;
		assertTrue(Screens.waitFor(() -> lampOnOff(home).getVisibility() == View.VISIBLE, 8000));
	}

	/**
	 * Looks the row up afresh on every call: after the pulls the rows are rebuilt, so the onOff
	 * view held from before would no longer change.
	 */
	private static View lampOnOff(Activity home) {
		return ((View) Screens.byText(home, "Lamp").getParent()).findViewById(R.id.ivOnOffImg);
	}
}
