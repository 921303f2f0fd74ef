package com.pd.d5home.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.ui.activity.AddDeviceActivity;
import com.pd.d5home.util.Md5Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** D2: a new plug joins by smart config, is found, switched as a test, then given password and server and registered. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	@Test
	public void addsPlugFoundBySmartConfig() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		plug = Plugs.plug(false, false);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// WifiInfo gives the SSID in quotes; the screen must show it without them.
		shadowOf(wifi).setSSID("\"HomeNet\"");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		Activity home = Screens.home(Plugs.PHONE);
		home.findViewById(R.id.ivAdd).performClick();
		Activity add = Screens.next(3000);
		assertEquals(AddDeviceActivity.class, add.getClass());
		assertEquals(add.getString(R.string.add_device_ssid, "HomeNet"), ((TextView) add.findViewById(R.id.tvSsid)).getText().toString());

		// smart config: the plug joins the Wi-Fi and announces itself
		((EditText) add.findViewById(R.id.etWifiPwd)).setText("secret");
		add.findViewById(R.id.btnSearch).performClick();
		ListView list = add.findViewById(R.id.lvDevices);
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 10000));
		// The socket type name with a number from 1, e.g. the first found plug's name ends in "1".
		String name = add.getString(R.string.device_typename_socket) + 1;
		assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

		// a test switch turns it on, and the row shows it
		list.getChildAt(0).findViewById(R.id.btnTest).performClick();
		// The row's image is checked through the drawable's resource id, as well as the plug's own
		// state.
		assertTrue(Screens.waitFor(() -> plug.on && shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.ivImg))
				.getDrawable()).getCreatedFromResId() == R.drawable.add_chazuo, 8000));

		// password, server, registration (100); the device list then holds it
		assertTrue(add.findViewById(R.id.btn_ok).isEnabled());
		add.findViewById(R.id.btn_ok).performClick();
		assertTrue(Screens.waitFor(add::isFinishing, 10000));
		// Bytes 16 to 31 of what the plug received must equal the 16-byte MD5 of "d5home": 32 hex
		// digits turned back into 16 bytes.
		assertArrayEquals(ByteUtils.hexToBytes(Md5Util.md5("d5home")), Arrays.copyOfRange(plug.password, 16, 32));
		// The first 4 bytes are the relay's IPv4 address, 127, 0, 0, 1.
		assertArrayEquals(ByteUtils.ipToBytes("127.0.0.1"), Arrays.copyOf(plug.server, 4));
		assertTrue(Screens.waitFor(() -> Screens.byText(home, name) != null, 8000));
		// The device row is the parent of the view with the name.
		View item = (View) Screens.byText(home, name).getParent();
		assertTrue(Screens.waitFor(() -> item.findViewById(R.id.ivOnOffImg).getVisibility() == View.VISIBLE, 8000));
	}

	/** D2: more plugs than the list shows, the first unticked: its row, reused for a plug further down as the list scrolls, shows that plug's name and box. */
	@Test
	public void reusedRowShowsItsNewPlug() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		plug = Plugs.plug(true, false);
		List<PlugServer> more = new ArrayList<>();
		// Five more plugs, ending :02 to :06; six in all with the first.
		for (int i = 2; i <= 6; i++) {
			more.add(new PlugServer("AA:BB:CC:DD:EE:0" + i, "127.0.0.1", 0, -1, "127.0.0.1", Common.UDP_PORT, true));
		}
		try {
			Screens.home(Plugs.PHONE).findViewById(R.id.ivAdd).performClick();
			Activity add = Screens.next(3000);
			add.findViewById(R.id.btnSearch).performClick();
			ListView list = add.findViewById(R.id.lvDevices);
			// getCount, not getChildCount: the list holds six plugs but may show fewer rows.
			assertTrue(Screens.waitFor(() -> list.getCount() == 6, 10000));
			View first = list.getChildAt(0);
			first.findViewById(R.id.cbSelect).performClick();
			// Row 0 passed back in as convertView for position 5, as the list does while
			// scrolling. It must show plug 6 and plug 6's own box, not the state left from row 0.
			View row = list.getAdapter().getView(5, first, list);
			assertEquals(add.getString(R.string.device_typename_socket) + 6, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
			assertTrue(((CheckBox) row.findViewById(R.id.cbSelect)).isChecked());
		} finally {
			// The extra plugs are stopped here even when an assertion fails; the first one is
			// stopped in tearDown.
			more.forEach(PlugServer::stop);
		}
	}
}
