package com.pd.d5home.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.util.Md5Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test support for the device jobs: the plug stand-in on loopback, and Wi-Fi. */
public class Plugs {
	public static final String PHONE = "+86-13800000021", MAC = "AA:BB:CC:DD:EE:01";

	/**
	 * A plug (joined: already on the Wi-Fi; added: given the app's password when it was added) with its
	 * relay on 127.0.0.1 (Screens.backend points every device address at loopback).
	 */
	public static PlugServer plug(boolean joined, boolean added) throws Exception {
		// Port 0 here; the port actually used is read back with getPort below.
		PlugServer plug = new PlugServer(MAC, "127.0.0.1", 0, Common.TCP_PORT, "127.0.0.1", Common.UDP_PORT, joined);
		if (added) {
			// Md5Util.md5 gives hex, and hexToBytes turns its 32 digits into 16 bytes. These fill
			// bytes 16 to 31 of the 32-byte password.
			System.arraycopy(ByteUtils.hexToBytes(Md5Util.md5("d5home")), 0, plug.password, 16, 16);
		}
		// Common.PLUG_PORT is static, so it must be set before the screens that connect are
		// opened.
		Common.PLUG_PORT = plug.getPort();
		Common.SERVER_IP = null;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The app sees an active, connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return plug;
	}

	/** Opens the plug page of the named plug from the device list once it is online; waits for the plug's state. */
	public static Activity page(Activity home, String name) throws Exception {
		// Waits until the row exists and its on/off icon is visible, that is, until the plug is
		// online.
		assertTrue(Screens.waitFor(() -> Screens.byText(home, name) != null
				&& ((View) Screens.byText(home, name).getParent()).findViewById(R.id.ivOnOffImg).getVisibility() == View.VISIBLE, 8000));
		((View) Screens.byText(home, name).getParent()).performClick();
		Activity page = Screens.next(3000);
		TextView state = page.findViewById(R.id.tvStateInfo);
		// Either text, close or open, means the plug's state has arrived.
		assertTrue(Screens.waitFor(() -> state.getText().toString().equals(page.getString(R.string.close))
				|| state.getText().toString().equals(page.getString(R.string.open)), 8000));
		return page;
	}
}
