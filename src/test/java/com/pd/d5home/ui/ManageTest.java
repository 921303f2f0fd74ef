package com.pd.d5home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.ui.activity.AboutActivity;
import com.pd.d5home.ui.activity.FeedbackActivity;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.activity.MyCenterActivity;
import com.pd.d5home.ui.activity.SetLanguageActivity;
import com.pd.d5home.ui.activity.SysSetActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A6, A8, A9, A10, A11, A12: the manage tab's screens and my centre, logged in by the start. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
	private static final String PHONE = "+86-13900000001";
	private BackendServer server;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		server = Screens.backend();
		server.addUser(PHONE, "secret1");
		home = Screens.home(PHONE);
		assertEquals(HomeActivity.class, home.getClass());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a row of the manage tab and returns the screen it opens. */
	private Activity manage(int row) throws Exception {
		// The manage tab is selected first, because the rows belong to it.
		home.findViewById(R.id.llManage).performClick();
		home.findViewById(row).performClick();
		return Screens.next(2000);
	}

	@Test
	public void logoutReturnsToCodeLoginAndStaysOut() throws Exception {
		home.findViewById(R.id.llManage).performClick();
		home.findViewById(R.id.rlLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertEquals(LoginByCodeActivity.class, Screens.next(2000).getClass());
		assertTrue(home.isFinishing());

		// A fresh launch still opens the code login: logging out cleared the saved login.
		Screens.launch();
		assertEquals(LoginByCodeActivity.class, Screens.next(3000).getClass());
	}

	/** Chooses a language in settings (0 system, 1 Chinese, 2 English); home restarts and is returned. */
	private Activity chooseLanguage(int row) throws Exception {
		manage(R.id.rlSet).findViewById(R.id.rlSetLag).performClick();
		Activity language = Screens.next(2000);
		assertEquals(SetLanguageActivity.class, language.getClass());
		language.findViewById(row).performClick();
		language.findViewById(R.id.btnRight).performClick();
		// Home restarts after a language change, so the field is replaced and the old home is no
		// longer used.
		home = Screens.next(3000);
		assertEquals(HomeActivity.class, home.getClass());
		home.findViewById(R.id.llManage).performClick();
		return home;
	}

	@Test
	public void languageChoiceIsStoredAndShowsOnHomeAndSettings() throws Exception {
		assertTrue(Screens.texts(chooseLanguage(R.id.rlLan1)).contains("系统消息"));
		assertEquals(1, AppManager.getInstance().getLocalStore().getLanguage());
		assertTrue(Screens.texts(manage(R.id.rlSet)).containsAll(Arrays.asList("语言", "中文")));

		assertTrue(Screens.texts(chooseLanguage(R.id.rlLan2)).contains("System messages"));
		assertTrue(Screens.texts(manage(R.id.rlSet)).contains("Language"));

		// following the system: a phone set to Chinese shows Chinese
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// The default locale is set before choosing 0, so following the system yields Chinese.
		assertTrue(Screens.texts(chooseLanguage(R.id.rlLan0)).contains("系统消息"));
		assertEquals(0, AppManager.getInstance().getLocalStore().getLanguage());
	}

	@Test
	public void switchesFlipOnServerAndShowStoredState() throws Exception {
		Activity settings = manage(R.id.rlSet);
		assertEquals(SysSetActivity.class, settings.getClass());
		// For this user each switch starts on, and one tap turns it off on the server.
		for (int id : new int[] {R.id.ivCallBtn, R.id.ivTrackBtn, R.id.ivUseBtn}) {
			assertEquals(R.drawable.button_on, icon(settings, id));
			settings.findViewById(id).performClick();
			assertTrue(Screens.waitFor(() -> icon(settings, id) == R.drawable.button_off, 3000));
		}
		BackendServer.User user = server.user(PHONE);
		// Each setting is stored as a "0" or "1" string. Joining the three checks them all at
		// once: "000".
		assertEquals("0" + "0" + "0", user.callback + user.trajectory + user.trace);
		assertEquals("000", AppManager.getInstance().getLocalStore().getCallBack()
				+ AppManager.getInstance().getLocalStore().getTrackRecord() + AppManager.getInstance().getLocalStore().getAppUse());

		// A reopened settings screen shows the stored state, not the starting one.
		Activity again = manage(R.id.rlSet);
		assertEquals(R.drawable.button_off, icon(again, R.id.ivUseBtn));
		again.findViewById(R.id.ivUseBtn).performClick();
		assertTrue(Screens.waitFor(() -> "1".equals(server.user(PHONE).trace) && icon(again, R.id.ivUseBtn) == R.drawable.button_on, 3000));
	}

	private static int icon(Activity activity, int id) {
		// getCreatedFromResId gives the resource the drawable was made from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void myCentreShowsBackendValuesQrCodeAndTakesNewAvatar() throws Exception {
		home.findViewById(R.id.llFamily).performClick();
		GridView members = (GridView) home.findViewById(R.id.gridView);
		// Position 0 in the members grid opens the user's own centre.
		members.performItemClick(null, 0, 0);
		Activity centre = Screens.next(2000);
		assertEquals(MyCenterActivity.class, centre.getClass());
		// Waits for the backend's values to be shown before reading the QR code.
		assertTrue(Screens.waitFor(() -> Screens.texts(centre).contains("( Android )"), 3000));

		// the own QR code, read back as a scanner reads it, carries the saved phone
		Bitmap qr = ((BitmapDrawable) ((ImageView) centre.findViewById(R.id.ivQR)).getDrawable()).getBitmap();
		// One ARGB int per pixel, row by row, as RGBLuminanceSource expects.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// PURE_BARCODE: the image is only the code, with no surrounding picture to search.
		assertEquals(PHONE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

		// a picture picked from the gallery becomes the avatar the backend serves; the phone has an
		// SD card with the app's folder (made at start when the card is there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "D5Home").mkdirs();
		File picture = new File(centre.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A blank 64x64 PNG; any picture will do.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The provider's query reads this static path.
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		centre.findViewById(R.id.ivHead).performClick();
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		// Hands the centre the pick result as the gallery would return it.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Both must hold: the backend has an avatar, and it equals what the app keeps in
		// HomeActivity.userHead.
		assertTrue(Screens.waitFor(() -> !server.user(PHONE).head.isEmpty()
				&& server.user(PHONE).head.equals(HomeActivity.userHead), 3000));
		assertEquals(centre.getString(R.string.my_center_head_succ), ShadowToast.getTextOfLatestToast());
	}

	/** The gallery's media provider, holding the one picture the user picks. */
	public static class Gallery extends Screens.QueryProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// One value per row, so the projection must name exactly one column; MatrixCursor
			// rejects a row of a different length.
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Matches the PNG written for the pick.
			return "image/png";
		}
	}

	@Test
	public void feedbackQuestionAppearsInList() throws Exception {
		Activity feedback = manage(R.id.rlFeedback);
		assertEquals(FeedbackActivity.class, feedback.getClass());
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("How do I add a plug?");
		feedback.findViewById(R.id.btnSubmit).performClick();
		ListView list = (ListView) feedback.findViewById(R.id.lvFeedback);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
		// getView builds the first row directly, without waiting for a layout pass.
		assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("How do I add a plug?"));
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		Activity about = manage(R.id.rlAbout);
		assertEquals(AboutActivity.class, about.getClass());
		// The version "1.0" is formatted into the about_version string.
		assertTrue(Screens.texts(about).contains(about.getString(R.string.about_version, "1.0")));
	}
}
