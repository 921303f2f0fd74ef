package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.device.ogemray.activity.DeviceSetActivity;
import com.pd.d5home.device.ogemray.bean.BoundMac;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.util.TimeFormatter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D4: device settings rename, lock and unlock, and delete the plug; the device list follows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	/** Confirms the settings screen's popup. */
	private static void confirm() throws InterruptedException {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnConform).performClick();
		// Gives the confirm's work 100 ms on the main looper before the next step reads the
		// screen.
		Screens.pump(100);
	}

	@Test
	public void renameLockUnlockAndDelete() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		// Joined and added: reachable on the LAN and holding the app's password.
		plug = Plugs.plug(true, true);
		// (2 * 24 + 5) h = 49 h = 176,400,000 ms earlier, so the running time reads 2d5h.
		plug.started -= (2 * 24 + 5) * 3600 * 1000L;
		Activity home = Screens.home(Plugs.PHONE);
		Activity page = Plugs.page(home, "Lamp");
		page.findViewById(R.id.device_set_btn).performClick();
		Activity set = Screens.next(3000);
		assertEquals(DeviceSetActivity.class, set.getClass());
		// the running time the plug reports: 2 days 5 hours
		assertTrue(((TextView) set.findViewById(R.id.tvUseTime)).getText().toString().startsWith("2d5h"));

		// lock (bound) to this phone, then unlock
		set.findViewById(R.id.ivLockDeviceBtn).performClick();
		confirm();
		assertTrue(Screens.waitFor(() -> !Arrays.equals(plug.boundMac, new byte[6]), 8000));
		// The same button toggles, so a second tap and confirm unlock the plug.
		set.findViewById(R.id.ivLockDeviceBtn).performClick();
		confirm();
		assertTrue(Screens.waitFor(() -> Arrays.equals(plug.boundMac, new byte[6]), 8000));

		// rename (105): back on the list, it shows the new name
		set.findViewById(R.id.rlRenameDevice).performClick();
		// The rename dialog is the latest dialog shown after the row's click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etName)).setText("Desk");
		dialog.findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> set.getString(R.string.device_rename_succ).equals(ShadowToast.getTextOfLatestToast()), 8000));
		// Back out of settings first, pump, then leave the plug page, to reach the device list.
		set.onBackPressed();
		Screens.pump(100);
		page.onBackPressed();
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Desk") != null, 8000));

		// delete: the plug's password is cleared, the family loses it (101), the screens close
		Activity page2 = Plugs.page(home, "Desk");
		page2.findViewById(R.id.device_set_btn).performClick();
		Activity set2 = Screens.next(3000);
		set2.findViewById(R.id.rlDeviceDel).performClick();
		confirm();
		assertTrue(Screens.waitFor(() -> set2.isFinishing() && page2.isFinishing(), 8000));
		// All 32 bytes are cleared, not only the 16 that Plugs.plug wrote.
		assertTrue(Arrays.equals(plug.password, new byte[32]));
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Desk") == null, 8000));
		// The old name is gone too: the rename replaced the row rather than adding one.
		assertNull(Screens.byText(home, "Lamp"));
	}

	@Test
	public void lockAfterAnotherLoginBindsThatPhone() throws Exception {
		server = Screens.backend();
		// Both phones have the same plug in their families, so either login reaches it.
		String other = "+86-13800000022";
		for (String phone : new String[] {Plugs.PHONE, other}) {
			server.addUser(phone, "");
			server.addDevice(phone, Plugs.MAC, "Lamp");
		}
		plug = Plugs.plug(true, true);
		// The plug is first opened under the first phone, so the lock below must follow the later
		// login.
		Plugs.page(Screens.home(Plugs.PHONE), "Lamp");
		// the app, signed in again with another phone, locks the plug to that phone
		Screens.closeAll();
		Plugs.page(Screens.home(other), "Lamp").findViewById(R.id.device_set_btn).performClick();
		Screens.next(3000).findViewById(R.id.ivLockDeviceBtn).performClick();
		confirm();
		// The expected bound MAC is derived from the second phone number, not from the first.
		byte[] mac = new BoundMac(TimeFormatter.parseMacAddress(other)).getBytes();
		assertTrue(Screens.waitFor(() -> Arrays.equals(plug.boundMac, mac), 8000));
	}

	@Test
	public void resetAndDeleteOffline() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		server.addDevice(Plugs.PHONE, "AA:BB:CC:DD:EE:02", "Fan"); // a plug not on the LAN nor at the relay
		plug = Plugs.plug(true, true);
		// Switched on beforehand, so the reset's switching off can be seen.
		plug.on = true;
		Activity home = Screens.home(Plugs.PHONE);

		// reset (init): the plug is off and has no password; the family loses it (101), the screens close
		Activity page = Plugs.page(home, "Lamp");
		page.findViewById(R.id.device_set_btn).performClick();
		Activity set = Screens.next(3000);
		set.findViewById(R.id.rlDeviceResrt).performClick();
		confirm();
		assertTrue(Screens.waitFor(() -> set.isFinishing() && page.isFinishing(), 8000));
		assertFalse(plug.on);
		assertTrue(Arrays.equals(plug.password, new byte[32]));
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Lamp") == null, 8000));

		// an offline plug is deleted from the family through the dialog
		((android.view.View) Screens.byText(home, "Fan").getParent()).performClick();
		// The offline row still opens its page. Plugs.page is not used here because it waits for
		// the plug to be online.
		Activity offline = Screens.next(3000);
		offline.findViewById(R.id.device_set_btn).performClick();
		Activity set2 = Screens.next(3000);
		set2.findViewById(R.id.rlDeviceDel).performClick();
		confirm();
		// For an offline plug, the confirm brings up a second dialog with the offline delete tip,
		// and its right button deletes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(set2.getString(R.string.device_offline_del_tip),
				((android.widget.TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
		dialog.findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> set2.isFinishing() && offline.isFinishing(), 8000));
		assertTrue(Screens.waitFor(() -> Screens.byText(home, "Fan") == null, 8000));
	}
}
