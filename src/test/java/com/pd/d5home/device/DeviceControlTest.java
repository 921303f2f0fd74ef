package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.activity.DeviceControlActivity;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D3: the plug page shows the plug's state and power; on/off switches the plug both ways, over the LAN and the relay, and is recorded. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	@Test
	public void switchesPlugOnAndOff() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		plug = Plugs.plug(true, true);
		plug.power = 42000;
		Activity home = Screens.home(Plugs.PHONE);
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") != null
				&& ((View) Screens.byText(home, "Lamp").getParent()).findViewById(R.id.ivOnOffImg).getVisibility() == View.VISIBLE, 8000));
		// a pull brings a plug added elsewhere; the plug tapped at once still reads over the LAN
		server.addDevice(Plugs.PHONE, "AA:BB:CC:DD:EE:02", "Fan");
		// The name view's grandparent is the list. A 300 px drag downward pulls it to refresh.
		Screens.drag((AbsListView) Screens.byText(home, "Lamp").getParent().getParent(), 300);
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Fan") != null, 5000));
		((View) Screens.byText(home, "Lamp").getParent()).performClick();
		Activity page = Screens.next(3000);
		assertEquals(DeviceControlActivity.class, page.getClass());
		TextView state = page.findViewById(R.id.tvStateInfo);
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.close)), 8000));

		// on over the LAN: the plug is on and draws its load
		page.findViewById(R.id.btnOnOff).performClick();
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.open)), 8000));
		assertTrue(plug.on);
		assertTrue(Screens.waitFor(() -> ((TextView) page.findViewById(R.id.tvSocketPower)).getText().toString().contains("42"), 8000));

		// a switch the plug refuses (bound to another phone meanwhile) shows the error; back from the settings the
		// page reads the plug again
		plug.boundMac[0] = 1;
		page.findViewById(R.id.btnOnOff).performClick();
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.err)), 8000));
		plug.boundMac[0] = 0;
		page.findViewById(R.id.device_set_btn).performClick();
		// The next screen is the settings; going back from it makes the page read the plug again.
		Screens.next(3000).onBackPressed();
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.open)), 8000));

		// and off again, by a finger's tap; each switch is recorded (103)
		View button = page.findViewById(R.id.btnOnOff);
		// Real touch events instead of performClick, so the button's own touch handling runs.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.close)), 8000));
		assertFalse(plug.on);
		// Two records, for on and off; the refused switch adds none.
		assertTrue(Screens.waitFor(() -> server.records().size() == 2, 8000));

		// off the LAN: back on the list, once its sweep notices, the plug page switches through the relay
		plug.joined = false;
		page.onBackPressed();
		// Long timeout: the list marks the plug offline only when its sweep next runs.
		assertTrue(Screens.waitFor(() -> !AppManager.getInstance().getCacheStore().findByMac(Plugs.MAC).isUdpOnLine(), 30000));
		Activity relayed = Plugs.page(home, "Lamp");
		relayed.findViewById(R.id.btnOnOff).performClick();
		assertTrue(Screens.waitFor(() -> ((TextView) relayed.findViewById(R.id.tvStateInfo)).getText().toString()
				.equals(relayed.getString(R.string.open)), 8000));
		assertTrue(plug.on);

		// the relay restarts (the new plug is off): the page's dropped connection fails one read, then it reads anew
		plug.stop();
		// Gives the page time to see the dropped connection before the new plug comes up.
		Screens.pump(500);
		plug = Plugs.plug(false, true);
		assertTrue(Screens.waitFor(() -> ((TextView) relayed.findViewById(R.id.tvStateInfo)).getText().toString()
				.equals(relayed.getString(R.string.close)), 20000));
		// the relay is down when the page first connects, and back a second later
		relayed.onBackPressed();
		Screens.pump(100);
		// Stopped before the page opens, so its first connection fails.
		plug.stop();
		((View) Screens.byText(home, "Lamp").getParent()).performClick();
		Activity late = Screens.next(3000);
		Screens.pump(1000);
		plug = Plugs.plug(false, true);
		assertTrue(Screens.waitFor(() -> ((TextView) late.findViewById(R.id.tvStateInfo)).getText().toString()
				.equals(late.getString(R.string.close)), 8000));

		// a plug page brought back for a plug the app no longer holds closes itself
		Activity gone = Screens.open(new Intent(late, DeviceControlActivity.class).putExtra("MSG_DEVICE_MAC", "AA:BB:CC:DD:EE:09"));
		assertTrue(gone.isFinishing());
	}
}
