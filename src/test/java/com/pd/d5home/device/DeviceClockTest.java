package com.pd.d5home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.device.ogemray.activity.DeviceClockListActivity;
import com.pd.d5home.device.ogemray.activity.DeviceClockSetActivity;
import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.server.PlugServer;
import com.pd.d5home.ui.widget.WheelView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** D5: timers listed from the plug's settings, added with week days, edited and deleted by swipe; the plug holds them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceClockTest {
	private BackendServer server;
	private PlugServer plug;

	@After
	public void tearDown() {
		Screens.closeAll();
		plug.stop();
		server.stop();
	}

	/** Picks hour:minute for the open (rlOpen) or close (rlClose) time. */
	private static void pick(Activity set, int row, int hour, int minute) {
		// The row's click opens the time picker, and OK confirms it.
		set.findViewById(row).performClick();
		((WheelView) set.findViewById(R.id.wvHour)).setCurrentItem(hour);
		((WheelView) set.findViewById(R.id.wvMins)).setCurrentItem(minute);
		set.findViewById(R.id.btn_vp_ok).performClick();
	}

	/** Opens the week picker, taps the rows (0 every day, 1 Monday ... 7 Sunday) and confirms. */
	private static void week(Activity set, int... rows) throws Exception {
		set.findViewById(R.id.rlCycle).performClick();
		// started() rather than next(): the intent is kept so the result can be handed back to the
		// screen that asked for it.
		Intent weekIntent = Screens.started(3000);
		Activity week = Screens.open(weekIntent);
		ListView days = week.findViewById(R.id.lvWeek);
		for (int row : rows) {
			// Each tap toggles a row; the view argument is not needed for the click.
			days.performItemClick(null, row, row);
		}
		week.findViewById(R.id.tvConform).performClick();
		assertTrue(week.isFinishing());
		// Nothing here hands a finished screen's result to its caller, so it is delivered by hand.
		shadowOf(set).receiveResult(weekIntent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
	}

	@Test
	public void addEditAndDeleteTimer() throws Exception {
		server = Screens.backend();
		server.addUser(Plugs.PHONE, "");
		server.addDevice(Plugs.PHONE, Plugs.MAC, "Lamp");
		plug = Plugs.plug(true, true);
		Activity home = Screens.home(Plugs.PHONE);
		Activity page = Plugs.page(home, "Lamp");
		Activity list;
		// The block must end before the waits below, or the plug cannot answer and they time out.
		synchronized (plug) { // the plug holds its answer meanwhile: add, tapped before the timers came, does nothing
			page.findViewById(R.id.llClock).performClick();
			list = Screens.next(3000);
			list.findViewById(R.id.ivAddClock).performClick();
		}
		assertEquals(DeviceClockListActivity.class, list.getClass());
		assertTrue(Screens.waitFor(() -> list.findViewById(R.id.tvLoadingInfo).getVisibility() == View.GONE, 8000));
		ListView rows = list.findViewById(R.id.lvDeviceClocks);
		assertEquals(0, rows.getCount());

		// add: on 07:30, off 08:00, Monday and Wednesday
		list.findViewById(R.id.ivAddClock).performClick();
		Activity set = Screens.next(3000);
		assertEquals(DeviceClockSetActivity.class, set.getClass());

		// the hour wheel: a flick of 1.6 hours settles 2 hours on; a finger on it while it moves holds it, and letting go settles it
		set.findViewById(R.id.rlOpen).performClick();
		Screens.pump(50);
		WheelView hours = set.findViewById(R.id.wvHour);
		// item is a quarter of the wheel's height, used as one row's height. With a height of 400,
		// item is 100 and the flick is 160 px over 20 ms.
		int hour = hours.getCurrentItem(), item = hours.getHeight() / 4;
		drag(hours, item * 8 / 5, 20);
		assertTrue(frames(600));
		// 22 mod 24 is two rows back from the start: hour 5 settles on 3.
		assertEquals((hour + 22) % 24, hours.getCurrentItem());
		// A slow drag (400 ms), then a finger stops the settling wheel; letting go leaves it one
		// row further, 5 goes to 2.
		drag(hours, item * 3 / 4, 400);
		hours.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(frames(200));
		hours.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(frames(600));
		assertEquals((hour + 21) % 24, hours.getCurrentItem());
		// Closes this picker before pick() opens it again.
		set.findViewById(R.id.btn_vp_ok).performClick();
		pick(set, R.id.rlOpen, 7, 30);
		pick(set, R.id.rlClose, 8, 0);
		week(set, 1, 3);
		String mondayWednesday = ((android.widget.TextView) set.findViewById(R.id.tvCycleTime)).getText().toString();
		// Two day names separated by one space.
		assertEquals(2, mondayWednesday.split(" ").length);
		set.findViewById(R.id.tvSave).performClick();
		assertTrue(Screens.waitFor(set::isFinishing, 8000));
		assertEquals(1, plug.timers[0][0]);
		// One bit per day from Monday as bit 0: Monday and Wednesday are 0b101.
		assertEquals(5, plug.timers[0][1]); // Monday and Wednesday
		assertEquals(1, plug.timers[0][2]); // on first
		assertTrue(Screens.waitFor(() -> rows.getCount() == 1, 8000));
		assertTrue(Screens.texts(list).containsAll(Arrays.asList("07:30", "08:00", mondayWednesday)));

		// edit: off at 09:00 instead, every day but Monday; the plug's timer follows, the list shows it
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity edit = Screens.next(3000);
		edit.findViewById(R.id.rlClose).performClick();
		pick(edit, R.id.rlClose, 9, 0);
		// Row 0 ticks every day, row 1 then unticks Monday.
		week(edit, 0, 1);
		edit.findViewById(R.id.tvSave).performClick();
		assertTrue(Screens.waitFor(edit::isFinishing, 8000));
		// 07:30 to 09:00 is 90 minutes, 5,400,000 ms, read at byte 16.
		assertEquals(90 * 60 * 1000, ByteUtils.readInt(plug.timers[0], 16)); // on for 90 minutes
		// 0x7e is bits 1 to 6, Tuesday to Sunday.
		assertEquals(0x7e, plug.timers[0][1]); // Tuesday to Sunday
		assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("09:00") && rows.getCount() == 1, 8000));

		// delete: swiping the row left shows its delete button; tapping it clears the plug's timer and the list
		View row = rows.getChildAt(0);
		// Half the row's width to the left.
		swipe(rows, row, -row.getWidth() / 2);
		// Positive scrollX: the row's content has moved left, uncovering the delete button.
		assertTrue(Screens.waitFor(() -> row.getScrollX() > 0, 3000));
		row.findViewById(R.id.holder).performClick();
		assertTrue(Screens.waitFor(() -> rows.getCount() == 0, 8000));
		assertEquals(0, plug.timers[0][0]);

		// a one-shot timer (no week days): the plug gives its time, is bound elsewhere before the timer comes and
		// refuses it; saved again once free, the timer runs once
		list.findViewById(R.id.ivAddClock).performClick();
		Activity once = Screens.next(3000);
		pick(once, R.id.rlOpen, 10, 0);
		pick(once, R.id.rlClose, 11, 0);
		once.findViewById(R.id.tvSave).performClick();
		Thread.sleep(500); // the time's answer waits on the main thread
		// Set only once the time's answer has come, so only the timer write is refused.
		plug.boundMac[0] = 1;
		assertTrue(Screens.waitFor(() -> once.getString(R.string.no_do).equals(ShadowToast.getTextOfLatestToast()), 8000));
		plug.boundMac[0] = 0;
		once.findViewById(R.id.tvSave).performClick();
		assertTrue(Screens.waitFor(once::isFinishing, 8000));
		assertEquals(1, ByteUtils.readInt(plug.timers[0], 4));
	}

	/** A finger drag of dy pixels up a wheel over ms milliseconds. */
	private static void drag(View wheel, int dy, int ms) {
		// Starts dy/2 below the centre, so the drag is centred on the wheel. Four moves come at
		// ms/4 intervals, and the finger lifts 10 ms after the last.
		int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2 + dy / 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, ms * i / 4, MotionEvent.ACTION_MOVE, x, y - dy * i / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, ms + 10, MotionEvent.ACTION_UP, x, y - dy, 0));
	}

	/** Runs the main looper's due tasks in 10 ms frames for ms; true when none is due at the end (an animation ended). */
	private static boolean frames(int ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each frame moves the clock 10 ms; 600 ms is 60 frames.
		for (int t = 0; t < ms; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			// At most 100 tasks a frame, so a task that keeps posting itself cannot hold the loop.
			for (int i = 0; i < 100 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
		}
		return looper.isIdle();
	}

	/** A finger drag of dx pixels along a row of the list. */
	private static void swipe(ListView list, View row, int dx) {
		// Starts at three quarters of the width, so a leftward drag of half the width stays on the
		// row: at width 400, x runs 300 to 100.
		int x = row.getWidth() * 3 / 4, y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}
