package com.pd.d5home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.Screens;
import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.entity.PhotoItem;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.server.BackendServer;
import com.pd.d5home.ui.activity.AddDynamicActivity;
import com.pd.d5home.ui.activity.AddPhotoActivity;
import com.pd.d5home.ui.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** P1–P4: posts, photos and system messages, from their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	/**
	 * Every test signs in as this number; failuresCloseTheLoading also changes this account's code
	 * on the server to refuse its requests.
	 */
	private static final String PHONE = "+86-13800000000";
	private BackendServer server;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// A new backend for each test, stopped in tearDown, so no posts, photos or members carry
		// over between tests.
		server = Screens.backend();
		// Mounted before login because the voice step records to the card; that step unmounts it
		// briefly and mounts it again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's folder on the card, as the app's start leaves it on a device
		new File(Environment.getExternalStorageDirectory(), "D5Home").mkdirs();
		// The start must land on the home screen, or every test below would begin on the wrong
		// screen.
		Intent started = Screens.autoLogin(PHONE);
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		home = Screens.open(started);
		// Gives the home tabs time to load their first pages before a test reads their lists.
		Screens.pump(500);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** P1: text (an empty post refused), a taken photo, a recorded video, a held voice clip; all in the posts list. */
	@Test
	public void postTextImageVideoVoice() throws Exception {
		AddDynamicActivity post = writePost();
		// Sending with no text, picture or clip is refused with the no-data tip.
		post.findViewById(R.id.btnRight).performClick();
		assertEquals(post.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.etContent)).setText("x".repeat(141));
		((EditText) post.findViewById(R.id.etContent)).append("x");
		// The text is set to 141 characters and then one more is typed; by then the screen has
		// shown the length-limit tip.
		assertEquals(post.getString(R.string.dynamic_text_max), ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.etContent)).setText("Dinner at seven");
		send(post, () -> post.findViewById(R.id.btnRight).performClick());

		AddDynamicActivity image = writePost();
		// a picture of an album that has no file for it on the phone is refused
		Robolectric.setupContentProvider(Cloud.class, "cloud.album");
		image.findViewById(R.id.ivImages).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnSelectPic).performClick();
		// The album pick comes back as a content URI of that provider.
		shadowOf(image).receiveResult(shadowOf(image).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://cloud.album/1")));
		// Only the type-error tip results, and the screen stays open, so the camera can be tried
		// on the same post.
		assertEquals(image.getString(R.string.dynamic_select_pic_type_error), ShadowToast.getTextOfLatestToast());
		image.findViewById(R.id.ivImages).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnTakePic).performClick();
		Intent camera = shadowOf(image).getNextStartedActivityForResult().intent;
		// The camera reply carries the picture as a Bitmap under the "data" extra, with no file.
		shadowOf(image).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		send(image, () -> image.findViewById(R.id.btnRight).performClick());

		AddDynamicActivity video = writePost();
		video.findViewById(R.id.ivVideo).performClick();
		Intent capture = shadowOf(video).getNextStartedActivityForResult().intent;
		// the camera app writes the clip where the screen asked
		Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] {1, 2, 3});
		// The result intent is empty, so the screen must read the clip from the output URI it
		// chose. Receiving the result is what sends the post, so it is the action passed to send.
		send(video, () -> shadowOf(video).receiveResult(capture, Activity.RESULT_OK, new Intent()));

		AddDynamicActivity voice = writePost();
		voice.findViewById(R.id.ivKeyBoard).performClick();
		// Lets the voice button lay out, so the position read below is its real place in the
		// window.
		Screens.pump(100);
		int[] at = new int[2];
		// Each press lands 5 px right of and below the button's top-left corner.
		voice.findViewById(R.id.ivBtnYy).getLocationInWindow(at);
		// with no SD card a press only tips so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The arguments are down time, event time, action, x, y and meta state: a 100 ms tap.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		assertEquals(voice.getString(R.string.sd_card_fail), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pressed at time 0. The file below is written while the button is down, and the release
		// comes at 1100 ms.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// the microphone fills the recorder's file while the button is held for a second
		Files.write(new File(Environment.getExternalStorageDirectory(), "D5Home/audio.aac").toPath(), new byte[] {4, 5, 6});
		Screens.pump(1100);
		// Releasing after 1.1 s ends the recording, and the release alone sends the post.
		send(voice, () -> voice.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0)));

		// pulled down, the family's posts list shows them newest first, each with its media
		ListView list = home.findViewById(R.id.listView);
		// A positive drag pulls the list down from the top to refresh it.
		Screens.drag(list, 400);
		// Four rows: the text, image, video and voice posts.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 4, 5000));
		// Row 0 is the voice clip, posted last. Its length shows as one digit from 1 to 9, then a
		// double quote.
		assertTrue(((TextView) row(list, 0).findViewById(R.id.tvLen)).getText().toString().matches("[1-9]\""));
		// The video row tags its image with the whole message, whose video path ends in ".mp4".
		assertTrue(((FamilyMessage) row(list, 1).findViewById(R.id.ivImg).getTag()).getVide().endsWith(".mp4"));
		// The image row tags its image with the server URL of the uploaded picture: "/f", digits,
		// ".jpg".
		assertTrue(((String) row(list, 2).findViewById(R.id.ivImg).getTag()).matches(RestApi.getHostUrl() + "/f\\d+\\.jpg"));
		// The first post sent is now the last row.
		assertEquals("Dinner at seven", ((TextView) row(list, 3).findViewById(R.id.tvContent)).getText().toString());
	}

	/** P2: the photo wall from the Manage tab: list, refresh, load more, delete by long press, view, save, delete from the viewer. */
	@Test
	public void photoWall() throws Exception {
		home.findViewById(R.id.rlPhoto).performClick();
		// Screens.next waits up to 2 s for the next screen to open.
		Activity wall = Screens.next(2000);
		GridView grid = wall.findViewById(R.id.gridView);
		// Eleven pictures go out in one send, one more than a page holds.
		addPhotos(wall, 11);

		Screens.drag(grid, 400);
		// Refreshing shows page 0 only: 10 of the 11.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 10, 5000));
		grid.setSelection(9);
		Screens.pump(100);
		// Scrolled to the last row, a negative drag pulls up at the bottom and loads the next
		// page, which holds the 11th.
		Screens.drag(grid, -200);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 11, 5000));

		PhotoItem first = (PhotoItem) grid.getAdapter().getItem(0);
		// A long press on the cell asks for confirmation; btnRight confirms.
		row(grid, 0).findViewById(R.id.rlImg).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 10, 5000));
		assertEquals(wall.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(first != grid.getAdapter().getItem(0));

		// Kept so the save name and the later deletion can be checked against this photo.
		PhotoItem shown = (PhotoItem) grid.getAdapter().getItem(0);
		row(grid, 0).findViewById(R.id.rlImg).performClick();
		Activity viewer = Screens.next(2000);
		ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(R.id.llRoot)).getChildAt(0);
		// The viewer loads the picture asynchronously, so the test waits for a bitmap to be set.
		assertTrue(Screens.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 5000));
		viewer.findViewById(R.id.ivRight).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSave).performClick();
		assertEquals(viewer.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
		// Robolectric records content-resolver inserts; the first one is the media-store entry the
		// save made.
		ContentValues saved = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues();
		// The saved name is the host URL, then the photo's image path, then ".jpg".
		assertEquals(RestApi.getHostUrl() + shown.getImage() + ".jpg", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

		deleteInViewer(viewer);
		// One deleted from the grid and one from the viewer leave 9 of 11, and the photo viewed is
		// no longer first.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 9, 5000));
		assertTrue(shown.getId() != ((PhotoItem) grid.getAdapter().getItem(0)).getId());
	}

	/** P2: the wall's only photo deleted in the viewer leaves the wall empty (page 0 comes back empty). */
	@Test
	public void lastPhotoDeletedEmptiesWall() throws Exception {
		home.findViewById(R.id.rlPhoto).performClick();
		Activity wall = Screens.next(2000);
		GridView grid = wall.findViewById(R.id.gridView);
		// A single photo, so deleting it in the viewer makes the wall reload an empty page 0.
		addPhotos(wall, 1);
		Screens.drag(grid, 400);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
		row(grid, 0).findViewById(R.id.rlImg).performClick();
		deleteInViewer(Screens.next(2000));
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 0, 5000));
	}

	/** P3: photos picked from the album, sent one upload each into one post; the wall then shows them. */
	@Test
	public void addPhotosFromAlbum() throws Exception {
		home.findViewById(R.id.rlPhoto).performClick();
		Activity wall = Screens.next(2000);
		wall.findViewById(R.id.ivRight).performClick();
		AddPhotoActivity add = (AddPhotoActivity) Screens.next(2000);
		GridView picked = add.findViewById(R.id.gridView);
		// Sending with no picture picked gives the no-photo tip.
		add.findViewById(R.id.btnRight).performClick();
		assertEquals(add.getString(R.string.photo_no), ShadowToast.getTextOfLatestToast());

		// Robolectric builds the provider itself, so it gets its rows through this static field,
		// set before registering it.
		Pictures.paths = pictures(3);
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// Cell 0 of the picked grid opens the album list.
		row(picked, 0).findViewById(R.id.rlItem).performClick();
		Activity album = Screens.next(2000);
		GridView albums = album.findViewById(R.id.album_gridview);
		// All three pictures share one bucket, so there is one album, labelled with its count in
		// brackets.
		assertEquals("Camera(3)", ((TextView) row(albums, 0).findViewById(R.id.album_name)).getText().toString());
		albums.performItemClick(row(albums, 0), 0, 0);
		Activity select = Screens.next(2000);
		GridView photos = select.findViewById(R.id.photo_gridview);
		photos.performItemClick(row(photos, 0), 0, 0);
		// Positions 0 and 2 are picked, so two pictures are chosen out of three.
		photos.performItemClick(row(photos, 2), 2, 2);
		select.findViewById(R.id.btn_sure).performClick();
		// The done button closes both the picture grid and the album list.
		assertTrue(select.isFinishing() && album.isFinishing());
		// Three cells: the two pictures picked, plus the cell at position 0 that opened the album.
		assertEquals(3, picked.getAdapter().getCount());

		((EditText) add.findViewById(R.id.etContent)).setText("Beach day");
		add.findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(add::isFinishing, 5000));
		assertEquals(add.getString(R.string.dynamic_send_succ), ShadowToast.getTextOfLatestToast());

		GridView grid = wall.findViewById(R.id.gridView);
		Screens.drag(grid, 400);
		// One photo on the wall for each picture picked.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 2, 5000));
		// one post for both, in the family's posts list
		ListView list = home.findViewById(R.id.listView);
		Screens.drag(list, 400);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		// The post's row shows the upload-count text formatted with 2, not the text typed above.
		assertEquals(String.format(add.getString(R.string.upload_image), 2),
				((TextView) row(list, 0).findViewById(R.id.tvContent)).getText().toString());
	}

	/** P2, P3: the wall's list refused (the account signed in on another phone), then a picked photo gone before it is sent: each closes the loading. */
	@Test
	public void failuresCloseTheLoading() throws Exception {
		// With the account's code changed on the server, the code the app saved no longer matches,
		// and the wall's request is refused.
		server.user(PHONE).code = "another phone";
		home.findViewById(R.id.rlPhoto).performClick();
		Activity wall = Screens.next(2000);
		// The refusal must still dismiss the loading dialog, or it would stay up over the wall.
		assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		wall.findViewById(R.id.ivRight).performClick();
		AddPhotoActivity add = (AddPhotoActivity) Screens.next(2000);
		// A path to a file that was never written.
		add.setPhotoPaths(List.of(new File(add.getFilesDir(), "gone.png").getPath()));
		add.findViewById(R.id.btnRight).performClick();
		// Checked at once with no wait, so the loading is closed as soon as the click handler
		// finds the missing file.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(add.getString(R.string.image_gone), ShadowToast.getTextOfLatestToast());
	}

	/** P4: system messages from the Manage tab: the list, refresh and load more. */
	@Test
	public void systemMessages() throws Exception {
		// Eleven users, "+86-1390000000a" to "...k", each joined to this family; each join leaves
		// a system message.
		for (int i = 0; i < 11; i++) {
			server.addUser("+86-1390000000" + (char) ('a' + i), "");
			server.join(PHONE, "+86-1390000000" + (char) ('a' + i));
		}
		home.findViewById(R.id.rlMessage).performClick();
		Activity messages = Screens.next(2000);
		ListView list = messages.findViewById(R.id.listView);
		// The first page shows 10 rows, newest first, so row 0 is the last join, "k".
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 10, 5000));
		assertEquals(String.format(messages.getString(R.string.sys_addmember), "+86-1390000000k"),
				((TextView) row(list, 0).findViewById(R.id.tvContent)).getText().toString());

		server.addUser("+86-13900000001", "");
		server.join(PHONE, "+86-13900000001");
		Screens.drag(list, 400);
		// After a refresh the new join is on top, and the list still holds page 0 only, 10 rows.
		assertTrue(Screens.waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.tvContent)).getText().toString()
				.contains("+86-13900000001"), 5000));
		assertEquals(10, list.getAdapter().getCount());
		list.setSelection(9);
		Screens.pump(100);
		Screens.drag(list, -200);
		// Loading more adds the remaining two of 12 messages.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 12, 5000));
	}

	/** n photos posted from the wall's "+", the album's pick handed over as its done button does. */
	private static void addPhotos(Activity wall, int n) throws Exception {
		wall.findViewById(R.id.ivRight).performClick();
		AddPhotoActivity add = (AddPhotoActivity) Screens.next(2000);
		add.setPhotoPaths(pictures(n));
		add.findViewById(R.id.btnRight).performClick();
		// Ten seconds, since every picture is a separate upload before the screen closes.
		assertTrue(Screens.waitFor(add::isFinishing, 10000));
	}

	/** The viewer's menu, delete, confirmed; the viewer closes. */
	private static void deleteInViewer(Activity viewer) throws Exception {
		viewer.findViewById(R.id.ivRight).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(Screens.waitFor(viewer::isFinishing, 5000));
	}

	/** n small pictures in the app's files, as a camera leaves them; their paths. */
	private static List<String> pictures(int n) throws Exception {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// The names repeat on each call (p0.png, p1.png and so on), so a later call overwrites
			// the earlier files.
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(file.getPath());
		}
		return paths;
	}

	/** The media store, holding the pictures in one "Camera" bucket. */
	public static class Pictures extends Screens.QueryProvider {
		static List<String> paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has exactly the columns asked for, so the app's query must pass a
			// projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < paths.size(); i++) {
				// Ids start at 1. Every row has bucket 1, "Camera", so the album list shows one
				// album holding every path.
				Map<String, Object> row = Map.of(MediaStore.MediaColumns.DISPLAY_NAME, new File(paths.get(i)).getName(),
						MediaStore.MediaColumns.DATA, paths.get(i), BaseColumns._ID, i + 1,
						MediaStore.Images.ImageColumns.BUCKET_ID, 1, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
				Object[] values = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// Requested columns missing from the map are left null.
					values[c] = row.get(projection[c]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	/** An album on the web: its pictures have no file on the phone. */
	public static class Cloud extends Screens.QueryProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// One row with every column null, including the file path.
			cursor.addRow(new Object[projection.length]);
			return cursor;
		}
	}

	/** The family tab's "new post" button, and the screen it opens. */
	private AddDynamicActivity writePost() throws Exception {
		home.findViewById(R.id.ivPhoto).performClick();
		return (AddDynamicActivity) Screens.next(2000);
	}

	/** Sends with the given action and waits for the screen to report the post sent and close. */
	private static void send(Activity post, Runnable action) throws Exception {
		action.run();
		// The send must both close the screen and leave the success tip as the latest toast.
		assertTrue(Screens.waitFor(post::isFinishing, 5000));
		assertEquals(post.getString(R.string.dynamic_send_succ), ShadowToast.getTextOfLatestToast());
	}

	/** The row the list shows at position. */
	static View row(AbsListView list, int position) {
		// With no view to reuse the adapter builds a new row, so this reads the adapter's data
		// even for positions not on screen.
		return list.getAdapter().getView(position, null, list);
	}
}
