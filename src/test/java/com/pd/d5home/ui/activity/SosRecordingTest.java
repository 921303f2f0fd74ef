package com.pd.d5home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.gson.JsonObject;
import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.server.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** S2: the SOS recording, its location, the clip uploads (37), the count-down and the cooldown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SosRecordingTest.WritingRecorder.class)
public class SosRecordingTest {

	/** The device's recorder: Robolectric's, writing some bytes to the output file as a real one does. */
	@Implements(MediaRecorder.class)
	public static class WritingRecorder extends ShadowMediaRecorder {
		/**
		 * Static, so it gathers the hints of every recording made in this class; a thread-safe
		 * list, since the hint may be added off the test thread.
		 */
		static final List<Integer> hints = new CopyOnWriteArrayList<>();

		@Implementation
		protected void setOrientationHint(int degrees) {
			hints.add(degrees);
		}

		@Override
		@Implementation
		protected void start() {
			// The recorder is started first, then the file is written; a failed write fails the
			// recording instead of leaving an empty clip.
			super.start();
			try {
				Files.write(Paths.get(getOutputPath()), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void sosRecordsWithLocationUploadsEachClipAndCoolsDown() throws Exception {
		BackendServer server = Screens.backend();
		SafetyTest.login(server);
		SafetyTest.fix(116.4, 39.9);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// The camera's 90 degrees is the hint every clip is expected to get.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage sizes for the external directory, so space queries there return nonzero.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(10, 2, 1, 2000000, 25, 320, 240, 3, 12200, 1, 8000, 1));

		RecorderActivity recorder = (RecorderActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class));
		// No real surface is made here: one from a SurfaceTexture is handed over, and
		// surfaceCreated is called by hand.
		Surface surface = new Surface(new SurfaceTexture(0));
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		};
		recorder.surfaceCreated(holder);
		// two clips uploaded one after the other into one record carrying the location
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 1
				&& server.sosRecords().get(0).get("video").getAsString().split(",").length >= 2, 25000));
		JsonObject record = server.sosRecords().get(0);
		assertEquals("116.4,39.9", record.get("gps").getAsString());
		String folder = RecorderActivity.recordDirectory;
		String text = new String(Files.readAllBytes(Paths.get(folder, "URGENTLOCATIONINFO.txt")), "UTF-8");
		// The fix is written as "116.4,39.9" followed by the "##~##" separator.
		assertTrue(text.contains("116.4,39.9##~##"));
		// uploaded clips are removed: what is left is less than what was recorded
		File[] left = new File(folder).listFiles((dir, name) -> name.endsWith(".3gp"));
		assertTrue(left.length < recorder.recordCount);
		// each clip is turned by the camera's 90 degrees, the phone held upright
		assertEquals(Set.of(90), Set.copyOf(WritingRecorder.hints));

		// the count-down ends the recording, and its loop
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertTrue(recorder.finishing && recorder.isFinishing());
		assertFalse(recorder.recording);
		assertTrue(Screens.waitFor(() -> !RecorderActivity.isActive, 6000));
		Screens.closeAll();
		// the recording leaves the cache: uploaded, or moved out with the clips not sent
		assertTrue(Screens.waitFor(() -> !new File(folder).exists(), 6000));

		// a second SOS within 15 minutes is refused (finishing in onCreate, it goes no further)
		RecorderActivity again = Robolectric.buildActivity(RecorderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class)).create().get();
		assertTrue(again.isFinishing());
		// Only the first ten characters are compared, so the rest of the toast may vary.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(again.getString(R.string.sos_busy).substring(0, 10)));

		// after the cooldown, an SOS closed during its first clip, then one from a third place: each
		// reaches its own record with its own place
		RecorderActivity closed = sosAfterCooldown(121.5, 31.2, holder);
		// Closed one second into its first clip.
		assertTrue(Screens.waitFor(() -> closed.recording, 3000));
		Screens.pump(1000);
		closed.onBackPressed();
		assertTrue(Screens.waitFor(() -> !RecorderActivity.isActive, 6000));
		Screens.closeAll();
		RecorderActivity third = sosAfterCooldown(113.3, 23.1, holder);
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 2, 25000));
		third.onBackPressed();
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 3 && !RecorderActivity.isActive, 10000));
		assertEquals(Set.of("121.5,31.2", "113.3,23.1"), Set.of(server.sosRecords().get(1).get("gps").getAsString(),
				server.sosRecords().get(2).get("gps").getAsString()));
		Screens.closeAll();

		// an SOS closed near the end of its third clip, its folder moved out before the uploader sees
		// the clip, then one from another place: both reach their records
		RecorderActivity later = sosAfterCooldown(104.1, 30.7, holder);
		// Two clips done and still recording means the third clip is under way; its start time is
		// noted.
		assertTrue(Screens.waitFor(() -> later.recordCount == 2 && later.recording, 15000));
		long thirdClip = System.currentTimeMillis();
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 4
				&& server.sosRecords().get(3).get("video").getAsString().split(",").length == 2, 4000));
		// Pumps until 4.5 seconds after the third clip began; if the wait above took 1.2 s, this
		// pumps 3.3 s.
		Screens.pump(thirdClip + 4500 - System.currentTimeMillis());
		later.onBackPressed();
		assertTrue(Screens.waitFor(() -> !RecorderActivity.isActive, 6000));
		Screens.closeAll();
		RecorderActivity next = sosAfterCooldown(87.6, 43.8, holder);
		assertTrue(Screens.waitFor(() -> server.sosRecords().size() == 5, 25000));
		assertEquals("104.1,30.7", server.sosRecords().get(3).get("gps").getAsString());
		assertEquals("87.6,43.8", server.sosRecords().get(4).get("gps").getAsString());
		next.onBackPressed();
		assertTrue(Screens.waitFor(() -> !RecorderActivity.isActive, 6000));
		Screens.closeAll();
		server.stop();
	}

	/** An SOS from the place given, opened once the cooldown is over. */
	private static RecorderActivity sosAfterCooldown(double lng, double lat, SurfaceHolder holder) throws Exception {
		// A cooldown of 0 lets the next SOS past the 15-minute refusal.
		AppManager.getInstance().getLocalStore().setSosCooldown(0);
		SafetyTest.fix(lng, lat);
		RecorderActivity sos = (RecorderActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class));
		sos.surfaceCreated(holder);
		return sos;
	}
}
