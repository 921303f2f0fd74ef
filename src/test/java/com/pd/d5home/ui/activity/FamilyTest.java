package com.pd.d5home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.receiver.D5Receiver;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.support.ActivityRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** F1–F6: the family jobs from their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
	/**
	 * Lists show these numbers without "+86-"; the member page shows them whole.
	 */
	static final String ME = "+86-13800000000", ANN = "+86-13900000001", BOB = "+86-13900000002", CAT = "+86-13900000003";
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.backend();
		// Me and Ann exist in every test; Bob and Cat are added only where needed.
		server.addUser(ME, "");
		server.addUser(ANN, "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs ME in by the app's auto-login and returns the home screen once its tabs have loaded. */
	private HomeActivity home() throws Exception {
		new SettingsStore(RuntimeEnvironment.getApplication()).markNewHelpSeen();
		HomeActivity home = (HomeActivity) Screens.home(ME);
		// Lets the three tabs load before a test reads them.
		Screens.pump(500);
		return home;
	}

	/** Me, Ann, Bob and Cat in creator's family; home, with its management cell tapped. */
	private HomeActivity openManagement(String creator) throws Exception {
		server.addUser(BOB, "");
		server.addUser(CAT, "");
		// Everyone but the creator joins the creator's family.
		for (String phone : new String[] {ME, ANN, BOB, CAT}) {
			if (!phone.equals(creator)) {
				server.join(creator, phone);
			}
		}
		HomeActivity home = home();
		GridView grid = (GridView) family(home, R.id.gridView);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 4, 5000));
		tap(grid, 3);
		return home;
	}

	private static View family(HomeActivity home, int id) {
		// Fragment 0 is the family tab.
		return home.fragments.get(0).getView().findViewById(id);
	}

	/** Taps the grid or list cell at position, as the user does. */
	private static void tap(AdapterView<?> view, int position) {
		// Child index equals position only while the view is scrolled to the top.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Each call takes the next started intent off the queue; the empty while loops drain it.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void homeLoadsMembersPostsAndDevices() throws Exception {
		server.join(ME, ANN);
		server.post(ANN, "6", "dinner at seven");
		server.addDevice(ME, "AABBCCDDEEFF", "Kettle plug");
		HomeActivity home = home();
		// A member shows as their number without the country code.
		assertTrue(Screens.texts(home).containsAll(List.of("13900000001", "dinner at seven", "Kettle plug")));

		// the bottom menu follows the pager both ways
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		int selected = home.getResources().getColor(R.color.home_menu_text_selected);
		home.findViewById(R.id.llManage).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(selected, ((TextView) home.findViewById(R.id.tvMenu3)).getCurrentTextColor());
		pager.setCurrentItem(0);
		assertEquals(selected, ((TextView) home.findViewById(R.id.tvMenu1)).getCurrentTextColor());
	}

	@Test
	public void postsPageFilterRefreshAndRowActions() throws Exception {
		server.join(ME, ANN);
		server.post(ANN, "1", "1018");
		server.post(ANN, "3", "1").addProperty("image", "/p1.jpg");
		// With the SOS, photo, video and voice posts this makes 16; one page holds 10.
		for (int i = 1; i <= 12; i++) {
			server.post(ANN, "6", "note " + i);
		}
		server.post(ANN, "6", "").addProperty("vide", "/v1.mp4");
		server.post(ANN, "6", "").addProperty("audio", "/a1_5.amr");
		HomeActivity home = home();
		ListView list = (ListView) family(home, R.id.listView);
		assertEquals(10, list.getAdapter().getCount());

		// load more at the end of the list, then pull to refresh from the top
		list.setSelection(9);
		Screens.pump(100);
		Screens.drag(list, -200);
		// Loading more at the end brings in the other 6.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 16, 3000));
		list.setSelection(0);
		Screens.pump(100);
		Screens.drag(list, 390);
		// A refresh from the top goes back to page 0 only.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 10, 3000));

		// a voice row plays, a video row opens a viewer
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RestApi.getHostUrl() + "/a1_5.amr"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The voice and video posts were the last two made, so after the refresh they are rows 0
		// and 1.
		View voice = list.getChildAt(0).findViewById(R.id.llAudio);
		assertEquals("5\"", ((TextView) voice.findViewById(R.id.tvLen)).getText().toString());
		voice.performClick();
		assertTrue(((AnimationDrawable) voice.findViewById(R.id.audioPlay).getBackground()).isRunning());
		list.getChildAt(1).findViewById(R.id.ivImg).performClick();
		Intent video = started();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(RestApi.getHostUrl() + "/v1.mp4", video.getDataString());

		// the filter: photos, whose image opens the viewer; SOS, whose row opens the history
		family(home, R.id.ivSX).performClick();
		popup(R.id.llXSPhoto).performClick();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
		// Lets the filtered list lay out its rows before getChildAt reads them.
		Screens.pump(100);
		list.getChildAt(0).findViewById(R.id.ivImg).performClick();
		Intent image = started();
		assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(RestApi.getHostUrl() + "/p1.jpg", image.getStringExtra("fileName"));
		family(home, R.id.ivSX).performClick();
		popup(R.id.llXSSOS).performClick();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1
				&& "1".equals(((FamilyMessage) list.getAdapter().getItem(0)).getType()), 3000));
		// The filter is also shown in the tab's title.
		assertEquals(home.getString(R.string.home_sx_sos), ((TextView) family(home, R.id.tvDynamic)).getText().toString());
		Screens.pump(100);
		list.getChildAt(0).performClick();
		assertEquals(SosRecordActivity.class.getName(), started().getComponent().getClassName());
	}

	/** The contacts provider with one contact, id 7: Ann, 139 0000 0001. */
	public static class Contacts extends Screens.QueryProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1", "contact_id"});
			// A "data1 like" query is a number search, whose % wildcards become ".*"; any other
			// query is a lookup by contact id, which matches only "7".
			if (selection.startsWith("data1 like") ? "139 0000 0001".matches(args[0].replace("%", ".*")) : args[0].equals("7")) {
				c.addRow(new Object[] {"Ann", "139 0000 0001", "7"});
			}
			return c;
		}
	}

	@Test
	public void addMemberByPhoneContactsAndQr() throws Exception {
		server.addUser(BOB, "");
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		HomeActivity home = home();
		family(home, R.id.ivPlus).performClick();
		AddFamilyMemberActivity add = (AddFamilyMemberActivity) Screens.next(2000);

		// a phone with no account: the SMS invite is offered
		((EditText) add.findViewById(R.id.etPhone)).setText("13900000009");
		add.findViewById(R.id.btnAdd).performClick();
		assertTrue(Screens.waitFor(() -> dialog() != null && dialog().isShowing(), 3000));
		assertEquals(add.getString(R.string.add_family_invate), ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
		dialog().dismiss();

		// then a number with an account: Bob is invited under his own number, not the one typed before
		((EditText) add.findViewById(R.id.etPhone)).setText("13900000002");
		add.findViewById(R.id.btnAdd).performClick();
		assertTrue(Screens.waitFor(add::isFinishing, 3000));
		// The name stored for Bob is the number as typed.
		assertEquals("13900000002", server.name(ME, BOB));

		// a contact picked from the list, then added: Ann gets the invitation under the contact's name
		family(home, R.id.ivPlus).performClick();
		add = (AddFamilyMemberActivity) Screens.next(2000);
		add.findViewById(R.id.btnAddressList).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		// The picked contact's URI ends in id 7, so the lookup branch of the provider answers.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		// The field gets the contact's number without its spaces.
		assertEquals("13900000001", ((EditText) add.findViewById(R.id.etPhone)).getText().toString());
		add.findViewById(R.id.btnAdd).performClick();
		assertTrue(Screens.waitFor(add::isFinishing, 3000));
		assertEquals(add.getString(R.string.add_family_send_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(ME, server.pushes(ANN).get(0).get("phone").getAsString());
		assertEquals("Ann", server.name(ME, ANN));

		// Bob's QR code scanned from a picture: Bob joins at once and his page opens
		family(home, R.id.ivPlus).performClick();
		AddFamilyMemberActivity add2 = (AddFamilyMemberActivity) Screens.next(2000);
		add2.findViewById(R.id.btnScan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add2).getNextStartedActivityForResult();
		// Robolectric does not start the scanner, so it is built here from the intent the add
		// screen sent.
		MipcaActivityCapture capture = (MipcaActivityCapture) Screens.open(scan.intent);
		capture.findViewById(R.id.btnPickImage).performClick();
		Uri picture = Uri.parse("content://media/external/images/media/3");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		AddFamilyMemberActivity.createQrBitmap(BOB, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The QR picture for Bob is what the scanner reads from the picked URI.
		shadowOf(capture.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		assertTrue(Screens.waitFor(capture::isFinishing, 5000));
		// Clears the intents started so far, so the next screen read is the one the scan result
		// opens.
		while (started() != null) {
		}
		// Robolectric does not route results between screens, so the scanner's result is handed
		// back by hand.
		shadowOf(add2).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(FamilyMemberActivity.class, Screens.next(3000).getClass());
		assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("13900000002"), 3000));

		// another country picked: the number goes out under its code
		server.addUser("+1-2025550123", "");
		family(home, R.id.ivPlus).performClick();
		AddFamilyMemberActivity add3 = (AddFamilyMemberActivity) Screens.next(2000);
		add3.findViewById(R.id.btnCountries).performClick();
		AlertDialog picker = (AlertDialog) dialog();
		int us = 0;
		// The list's order is not relied on; the loop looks for the country by its label.
		while (!picker.getListView().getAdapter().getItem(us).toString().startsWith("United States")) {
			us++;
		}
		shadowOf(picker).clickOnItem(us);
		assertEquals("+1", ((TextView) add3.findViewById(R.id.tvZone)).getText().toString());
		((EditText) add3.findViewById(R.id.etPhone)).setText("2025550123");
		add3.findViewById(R.id.btnAdd).performClick();
		assertTrue(Screens.waitFor(add3::isFinishing, 3000));
		// The invitation reaches the US account under its full number with the +1 code.
		assertEquals(ME, server.pushes("+1-2025550123").get(0).get("phone").getAsString());
	}

	@Test
	public void familyManagementRemoveAndUnbind() throws Exception {
		HomeActivity home = openManagement(ME);
		FamilyActivity manage = (FamilyActivity) Screens.next(2000);
		ListView list = (ListView) manage.findViewById(R.id.listView);
		assertEquals(4, list.getAdapter().getCount());

		// the creator removes Cat
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
		dialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 3, 3000));
		assertFalse(Screens.texts(manage).contains("13900000003"));
		assertEquals(manage.getString(R.string.action_succ), ShadowToast.getTextOfLatestToast());

		// the creator unbinds, handing the family to the member picked
		manage.findViewById(R.id.btnUnbind).performClick();
		SelectMemberActivity select = (SelectMemberActivity) Screens.next(2000);
		// Row 1 is Bob, the member named in the tip once the family is handed over.
		tap((ListView) select.findViewById(R.id.listView), 1);
		select.findViewById(R.id.tvOK).performClick();
		assertTrue(Screens.waitFor(select::isFinishing, 3000));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("13900000002"));
		// After unbinding, the home grid shows this user alone.
		assertTrue(Screens.waitFor(() -> ((GridView) family(home, R.id.gridView)).getAdapter().getCount() == 1, 3000));
	}

	@Test
	public void creatorRemovesAMemberFromHome() throws Exception {
		server.join(ME, ANN);
		HomeActivity home = home();
		GridView grid = (GridView) family(home, R.id.gridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		dialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> !Screens.texts(home).contains("13900000001"), 3000));
		assertEquals(home.getString(R.string.action_succ), ShadowToast.getTextOfLatestToast());
		assertTrue(server.user(ME).family != server.user(ANN).family);
	}

	@Test
	public void creatorDismissesTheFamily() throws Exception {
		HomeActivity home = openManagement(ME);
		FamilyActivity manage = (FamilyActivity) Screens.next(2000);
		ListView list = (ListView) manage.findViewById(R.id.listView);
		// the creator's own row dismisses the family (47): the screen closes, home shows Me alone
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		dialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(manage::isFinishing, 3000));
		assertTrue(Screens.waitFor(() -> ((GridView) family(home, R.id.gridView)).getAdapter().getCount() == 1, 3000));
	}

	@Test
	public void memberQuitsTheFamily() throws Exception {
		HomeActivity home = openManagement(ANN);
		FamilyActivity manage = (FamilyActivity) Screens.next(2000);
		ListView list = (ListView) manage.findViewById(R.id.listView);
		// a member's own row quits Ann's family (48 naming the creator): the screen closes, home shows Me alone
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		dialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(manage::isFinishing, 3000));
		assertTrue(Screens.waitFor(() -> ((GridView) family(home, R.id.gridView)).getAdapter().getCount() == 1, 3000));
		assertTrue(server.user(ME).family != server.user(ANN).family);
	}

	@Test
	public void memberPageInfoRenameSayHiAndButtons() throws Exception {
		server.join(ME, ANN);
		HomeActivity home = home();
		tap((GridView) family(home, R.id.gridView), 1);
		FamilyMemberActivity page = (FamilyMemberActivity) Screens.next(2000);
		// The member page shows the phone whole, with its country code.
		assertTrue(Screens.waitFor(() -> ANN.equals(((TextView) page.findViewById(R.id.tvPhone)).getText().toString()), 3000));

		// rename from the title bar's menu
		page.findViewById(R.id.ivRight).performClick();
		popup(R.id.llModifyName).performClick();
		Dialog rename = dialog();
		((EditText) rename.findViewById(R.id.etName)).setText("Annie");
		rename.findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> "Annie".equals(((TextView) page.findViewById(R.id.tvName)).getText().toString()), 3000));
		assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("Annie"), 3000));

		// say hi: Ann gets it as a push
		page.findViewById(R.id.btnSayHi).performClick();
		Dialog hi = dialog();
		((EditText) hi.findViewById(R.id.etContent)).setText("hello Ann");
		hi.findViewById(R.id.btnSend).performClick();
		assertTrue(Screens.waitFor(() -> page.getString(R.string.send_succ).equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals("hello Ann", server.pushes(ANN).get(0).get("message").getAsString());

		// each button opens its screen for this member
		int[] buttons = {R.id.btnLocation, R.id.btnCallback, R.id.btnEmergency, R.id.btnTrack, R.id.btnUse};
		Class<?>[] screens = {RealtimeLocationActivity.class, CallbackActivity.class, EmergencyCallActivity.class,
				TrackActivity.class, UseActivity.class};
		while (started() != null) {
		}
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			Intent intent = started();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// The first three screens get the member's phone as MEMBER_PHONE; the last two get the
			// server id as MSG_USER_ID.
			assertEquals(i < 3 ? ANN : server.user(ANN).id, intent.getStringExtra(i < 3 ? "MEMBER_PHONE" : "MSG_USER_ID"));
		}
	}

	/** A push as the system hands it to the app's receiver. */
	private static void push(JsonObject json) {
		// The receiver is called directly with the push action and the JSON text in its extra, as
		// the system would deliver it.
		new D5Receiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(D5Receiver.ACTION_PUSH).putExtra(D5Receiver.EXTRA_MESSAGE, json.toString()));
	}

	@Test
	public void pushDialogsConfirmMemberAndShowLocation() throws Exception {
		// a location with no home screen open: its popup, then the map
		ActivityRegistry.getInstance().unregister(HomeActivity.class.getName());
		JsonObject location = new JsonObject();
		location.addProperty("action", "8");
		location.addProperty("nickname", "Ann");
		location.addProperty("message", "12 Garden Road");
		location.addProperty("gps", "116.4,39.9");
		push(location);
		Activity popup = Screens.next(2000);
		assertEquals(LocationDialogActivity.class, popup.getClass());
		assertTrue(Screens.texts(popup).containsAll(List.of("Ann", "12 Garden Road")));
		popup.findViewById(R.id.rlMap).performClick();
		Activity map = Screens.next(2000);
		assertEquals(ShowLocationMapActivity.class, map.getClass());
		assertEquals("116.4,39.9", map.getIntent().getStringExtra("gps"));
		assertTrue(Screens.texts(map).contains("Ann"));

		// Ann asks to add this user: OK joins her family
		HomeActivity home = home();
		server.invite(ANN, ME);
		// The invitation the server queued for this user is replayed through the receiver.
		push(server.pushes(ME).get(0));
		assertTrue(Screens.waitFor(() -> dialog() != null, 2000));
		dialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("13900000001"), 3000));
	}
}
