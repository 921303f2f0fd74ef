package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.device.ogemray.activity.EvaluateActivity;
import com.pd.d5home.device.ogemray.activity.EvaluateListActivity;
import com.pd.d5home.device.ogemray.activity.EvaluateResultActivity;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D6: an evaluation against the rated power typed in, its readings charted, the scored result saved (109, 22) and found in the history (110). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	@Test
	public void evaluatesSavesAndListsResult() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		plug = Plugs.plug(true, true);
		// Power is read in thousandths: 66000 shows as "66" below.
		plug.power = 66000;
		Activity home = Screens.home(Plugs.PHONE);
		Activity page = Plugs.page(home, "Lamp");
		// The plug is switched on, and the page shows it open, before the evaluation opens.
		page.findViewById(R.id.btnOnOff).performClick();
		assertTrue(Screens.waitFor(() -> page.getString(R.string.open)
				.equals(((TextView) page.findViewById(R.id.tvStateInfo)).getText().toString()), 8000));
		page.findViewById(R.id.llEvaluate).performClick();
		Activity eval = Screens.next(3000);
		assertEquals(EvaluateActivity.class, eval.getClass());

		// the readings show before the start; from the start on they are kept, the plug locked meanwhile
		assertTrue(Screens.waitFor(() -> "66".equals(((TextView) eval.findViewById(R.id.tvGongLv)).getText().toString()), 8000));
		((EditText) eval.findViewById(R.id.etInput)).setText("60");
		// The rated power typed in is 60.
		Button button = eval.findViewById(R.id.btnOk);
		// the host leaves the window marked hidden, and a Chronometer only runs in a shown window
		eval.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		button.performClick();
		// Starting the evaluation locks the plug, changing its bound MAC.
		assertTrue(Screens.waitFor(() -> !Arrays.equals(plug.boundMac, new byte[6]), 8000));
		// EvaluateActivity.list holds the kept readings, and it is a static field.
		assertTrue(Screens.waitFor(() -> EvaluateActivity.list.size() >= 2, 10000));
		button.performClick(); // too early to finish
		assertEquals(eval.getString(R.string.evaluate_running), button.getText().toString());

		// two minutes on, the evaluation may end: the plug is unlocked, the result scored and saved (109)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals(eval.getString(R.string.evaluate_ok), button.getText().toString());
		button.performClick();
		Activity result = Screens.next(3000);
		assertEquals(EvaluateResultActivity.class, result.getClass());
		assertEquals("90", ((TextView) result.findViewById(R.id.tvScore)).getText().toString()); // 65 * 0.9 + 31.5
		assertTrue(Screens.waitFor(() -> result.getString(R.string.dynamic_send_succ).equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertTrue(Screens.waitFor(() -> Arrays.equals(plug.boundMac, new byte[6]), 8000));

		// the result screen's image goes to the family (22), from the app's folder on the phone
		new File(Environment.getExternalStorageDirectory(), "D5Home").mkdirs();
		result.findViewById(R.id.llSave).performClick();
		assertTrue(Screens.waitFor(() -> result.getString(R.string.evaluate_save_succ).equals(ShadowToast.getTextOfLatestToast()), 8000));

		// the history (110) lists it; its row opens the result
		result.findViewById(R.id.llHistroy).performClick();
		Activity history = Screens.next(3000);
		assertEquals(EvaluateListActivity.class, history.getClass());
		ListView rows = history.findViewById(R.id.listView);
		// Exactly one row: the single result saved above.
		assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1, 8000));
		rows.getChildAt(0).findViewById(R.id.rlItem).performClick();
		Activity shown = Screens.next(3000);
		assertEquals("90", ((TextView) shown.findViewById(R.id.tvScore)).getText().toString());

		// with no rated power the standby level is 15% of the second-largest reading: a first reading of 100 W,
		// the largest, leaves the 10 W ones in
		shown.finish();
		// Finishing shown, history and result returns to the plug page.
		history.finish();
		result.finish();
		assertTrue(Screens.waitFor(() -> page.getString(R.string.open)
				.equals(((TextView) page.findViewById(R.id.tvStateInfo)).getText().toString()), 8000));
		// 100000 shows as 100, the first and largest reading.
		plug.power = 100000;
		page.findViewById(R.id.llEvaluate).performClick();
		Activity eval2 = Screens.next(3000);
		assertTrue(Screens.waitFor(() -> "100".equals(((TextView) eval2.findViewById(R.id.tvGongLv)).getText().toString()), 8000));
		eval2.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		eval2.findViewById(R.id.btnOk).performClick();
		// At least one 100 W reading is kept before the power drops.
		assertTrue(Screens.waitFor(() -> EvaluateActivity.list.size() >= 1, 10000));
		// Once two 10 W readings exist, the second-largest is 10 and the standby level is 1.5, so
		// the 10 W readings stay in.
		plug.power = 10000;
		assertTrue(Screens.waitFor(() -> EvaluateActivity.list.size() >= 3, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		eval2.findViewById(R.id.btnOk).performClick();
		Activity result2 = Screens.next(3000);
		// The average shown is 10.
		assertEquals("10", ((TextView) result2.findViewById(R.id.tvPJGL)).getText().toString());
	}
}
