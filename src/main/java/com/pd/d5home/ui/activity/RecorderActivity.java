/*
 * Records a time-limited emergency video from the camera into a per-launch cache folder, refusing
 * to start again within 15 minutes of the last accepted launch. onCreate checks that cooldown,
 * saves and mutes-later the stream volumes, picks a camcorder profile and joins a static
 * camera-init thread; onStart starts the preview, and surfaceCreated starts a static
 * recording-loop thread once both camera and surface exist. A clip passes through
 * initializeRecorder, startVideoRecording and stopVideoRecording, which renames the output to .3gp
 * and inserts it into the media store. The recorder's duration or size limits stop recording and
 * finish the activity with a result. The activity passes itself to its handler, task, listener and
 * countdown helpers, which share its fields such as camera, recording, storageStatus and
 * cameraError.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore.Video;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.FileManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.common.PrefHelper;
import com.pd.d5home.common.SosUploader;
import com.pd.d5home.data.DeviceInfo;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.util.CameraHolder;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.Md5Util;
import com.pd.d5home.util.TimeFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 实时视频录制界面
 */
@TargetApi(11)
@SuppressLint("HandlerLeak")
public class RecorderActivity extends BaseActivity implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
		SurfaceHolder.Callback {
	static final Logger log = new Logger(RecorderActivity.class);
	
	/**
	 * Receives message codes 4, 10 and 11 sent by this class, and runs the refresh task that
	 * onStart posts 200 ms after the preview starts.
	 */
	private final Handler uiHandler = new RecorderUiHandler(this);
	private AudioManager audioManager;

	private SharedPreferences settingsPrefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Read back from the "config" preferences in onCreate and written to the system and music
	 * streams in onDestroy, undoing the muting done in surfaceCreated.
	 */
	private int systemVolume, musicVolume;

	private ContentResolver contentResolver;
	private PrefHelper prefHelper;

	private PowerManager.WakeLock wakeLock;

	Vibrator vibrator;

	private SurfaceView surfaceView;
	/** The surface holder for the preview. */
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private ImageButton backButton;

	/**
	 * Holds a getStorageStatus code; any value other than 0 makes startVideoRecording ignore the
	 * request and stops registerVideo from being called.
	 */
	private int storageStatus;

	/**
	 * True only from a successful mediaRecorder.start() until stopVideoRecording runs.
	 */
	boolean recording;

	/**
	 * Chooses the recorder's maximum duration, 4000 ms when true and 120000 ms otherwise; onCreate
	 * sets it true.
	 */
	boolean shortLimit=false;
	
	/**
	 * Built by createVideoPath and consumed and cleared by registerVideo.
	 */
	private ContentValues videoValues;
	/**
	 * Either the caller's "output" URI or the media store URI from registerVideo; doReturnToCaller
	 * puts it in the result intent.
	 */
	private Uri savedUri;

	/**
	 * Non-null only when the caller gave an "output" URI; then the recorder writes to it and
	 * registerVideo skips the media store insert.
	 */
	private ParcelFileDescriptor outputFd;

	/**
	 * Has no extension while recording; stopVideoRecording renames the file to this path plus
	 * ".3gp".
	 */
	private String currentVideoPath;

	private String lastVideoPath;
	private String filePrefix = "SOS";
	private Camera.Parameters cameraParameters;

	private int cameraId;
	private int orientation;
	private boolean previewing;
	private CamcorderProfile profile;
	int clipsToRecord = 25;

	String remoteUser = "";
	
	TextView remainTimeView;
	boolean cameraError;

	/**
	 * Static, so they outlive one activity instance; onDestroy drops only recordingThread, so the
	 * next surfaceCreated builds a new loop thread.
	 */
	private static Thread recordingThread, cameraInitThread;
	
	private int savedSystemVolume;
	private int savedMusicVolume;

	/**
	 * Set in onCreate to the cache subfolder plus the launch timestamp, so each launch writes its
	 * clips to its own folder.
	 */
	static String recordDirectory = null;

	/**
	 * Set by onBackPressed and onDestroy and cleared in onStart; a second back press while it is
	 * set does nothing.
	 */
	boolean finishing;

	boolean uploadPending=true;
	/**
	 * Taken when the instance is built and formatted into the recordDirectory name.
	 */
	Date startDate=Calendar.getInstance().getTime();
	int recordCount=0;
		
	/**
	 * Set when the cooldown refuses the launch; onDestroy then returns at once, since fields like
	 * audioManager and settingsPrefs were never assigned.
	 */
	private boolean launchBlocked = false;

	public static boolean isActive=false;
	SosUploader uploader;

	/**
	 * Tests writability by creating a "testandr" folder under external storage; a folder that
	 * can't be made counts as not writable.
	 */
	private static boolean isSdcardWritable() {
		log.debug("checkFsWritable");
		String directoryName = Environment.getExternalStorageDirectory()
				.toString() + "/testandr";
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		return directory.canWrite();
	}

	/**
	 * Returns the free space(Bytes) on /sdcard.
	 */
	private long getAvailableStorage() {
		log.debug("getAvailableStorage");
		try {
			// Returns -1 when there is no usable writable storage and -2 on any exception;
			// getStorageStatus turns these into codes 2 and 3.
			if (!hasStorage()) {
				return -1L;
			} else {
				String storageDir = Environment.getExternalStorageDirectory()
						.toString();

				StatFs stat = new StatFs(storageDir);
				// The cast makes the product long, so 2,000,000 blocks of 4096 bytes gives
				// 8,192,000,000 rather than an overflowed int.
				return stat.getAvailableBlocks()
						* (long) stat.getBlockSize();
			}
		} catch (Exception e) {
			// if can't access sdcard
			log.error("Fail to access sdcard", e);
			return -2L;
		}
	}

	/**
	 * Removing the pending message 4 first restarts the 90-second window on each call instead of
	 * stacking clears.
	 */
	final void keepScreenOnTemporarily() {
		log.debug("keepScreenOnAwhile");
		// message 4 clears the keep-screen-on flag
		uiHandler.removeMessages(4);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		uiHandler.sendEmptyMessageDelayed(4, 90000L);
	}

	/**
	 * Shows the fatal dialog and returns false when startPreview throws; onStart only keeps going
	 * on true.
	 */
	final boolean restartPreview() {
		log.debug("restartPreview");
		try {
			startPreview();
		} catch (Exception e) {
			showFatalErrorAndFinish(
					getString(R.string.camera_error_title),
					getString(R.string.camera_error_content));
			return false;
		}
		return true;
	}

	/**
	 * Clears the flag at once and cancels any delayed clear so it can't fire later.
	 */
	private void resetScreenOn() {
		log.debug("resetScreenOn");
		uiHandler.removeMessages(4);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Turns the Surface rotation constant into degrees; an unknown value counts as 0.
	 */
	private static int getDisplayRotation(Activity activity) {
		log.debug("getDisplayRotation");
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	private static void setCameraDisplayOrientation(Activity activity,
			int cameraId, android.hardware.Camera camera) {
		log.debug("setCameraDisplayOrientation");
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int rotation = getDisplayRotation(activity);
		int degrees = 0;

		// Front sensor 270 with display rotation 90 gives (270+90)%360=0, then (360-0)%360=0; back
		// sensor 90 with rotation 90 gives (90-90+360)%360=0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			degrees = (info.orientation + rotation) % 360;
			degrees = (360 - degrees) % 360; // compensate the mirror
		} else { // back-facing
			degrees = (info.orientation - rotation + 360) % 360;
		}

		camera.setDisplayOrientation(degrees);
	}

	/**
	 * A failure is logged and closes the camera instead of being passed to the caller.
	 */
	private void setPreviewDisplay(SurfaceHolder holder) {
		log.debug("setPreviewDisplay");
		try {
			camera.setPreviewDisplay(holder);
		} catch (Throwable ex) {
			closeCamera();
			log.error("setPreviewDisplay failed", ex);
		}
	}

	/**
	 * Shows a non-cancelable dialog telling the user there's a critical error.
	 */
	private void showFatalErrorAndFinish(String title,String message) {
		log.debug("showFatalErrorAndFinish");
		// The dialog can't be cancelled, so its only way out is the OK button handled by this
		// listener.
		ExitDialogClickListener buttonListener = new ExitDialogClickListener(
				this);
		(new AlertDialog.Builder(this)).setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setMessage(message)
				.setNeutralButton("OK", buttonListener).show();
	}

	private static boolean isSupported(String value, List<String> supported) {
		log.debug("isSupported");
		// A null list means the camera reports no options for that setting, so nothing counts as
		// supported.
		return supported != null && supported.indexOf(value) >= 0;
	}

	/**
	 * A failed delete is only logged.
	 */
	private void deleteVideo(String path) {
		log.debug("Deleting video " + path);

		// Remove the video file.
		if (!new File(path).delete()) {
			log.debug("Could not delete " + path);
		}
	}

	/**
	 * Mounted storage is usable unless checkWritable is set and the write probe fails; read-only
	 * storage is usable only when checkWritable is false; any other state is not usable.
	 */
	public static boolean isStorageUsable(boolean checkWritable) {
		log.debug("hasStorage(vlaid)");
		boolean usable = true;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (checkWritable) {
				usable = isSdcardWritable();
			}
		} else if (checkWritable
				|| !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			usable = false;
		}
		return usable;
	}

	/**
	 * Returns 0 when storage is fine, 1 when it is low, 2 when there is none
	 * and 3 when it could not be accessed.
	 */
	private int getStorageStatus(boolean mayHaveSd) {
		log.debug("getStorageStatus");

		// When mayHaveSd is false, storage is treated as absent without being queried.
		long availSpace = mayHaveSd ? getAvailableStorage() : -1L;

		if (availSpace == -1L) {
			return 2;
		} else if (availSpace == -2L) {
			return 3;
		} else if (availSpace < 10485760L) {
			return 1;
		}

		return 0;
	}

	/**
	 * Stops and releases the recorder before finishing, so the file is complete when the result is
	 * delivered.
	 */
	final void stopVideoRecordingAndReturn(boolean valid) {
		log.debug("stopVideoRecordingAndReturn");
		stopVideoRecording();
		doReturnToCaller(valid);
	}

	/**
	 * When valid, the result carries savedUri, which is null if media store registration failed;
	 * otherwise the result is cancelled with an empty intent.
	 */
	final void doReturnToCaller(boolean valid) {
		log.debug("doReturnToCaller");
		Intent resultIntent = new Intent();
		int resultCode;
		if (valid) {
			resultCode = RESULT_OK;
			resultIntent.setData(savedUri);
		} else {
			resultCode = RESULT_CANCELED;
		}
		setResult(resultCode, resultIntent);
		finish();
	}

	private void updateAndShowStorageHint(boolean mayHaveSd) {
		log.debug("updateAndShowStorageHint");
		// showStorageHint finishes the activity when the new status is not 0.
		storageStatus = getStorageStatus(mayHaveSd);
		showStorageHint();
	}

	public static boolean hasStorage() {
		log.debug("hasStorage");
		// Storage counts only when mounted and the write probe succeeds.
		return isStorageUsable(true);
	}

	/**
	 * On API 11 and later picks quality 4 if the camera has it, otherwise the first of 3, 2 and 1
	 * it has, otherwise 0; API 9 and 10 use 0; below API 9 profile stays null.
	 */
	private void readVideoPreferences() {
		int defaultQuality = 4;
		if (Build.VERSION.SDK_INT >= 9) {
			if (Build.VERSION.SDK_INT < 11) {
				profile = CamcorderProfile.get(cameraId, 0);
			} else {
				if (!CamcorderProfile.hasProfile(cameraId, 4)) {
					if (CamcorderProfile.hasProfile(cameraId, 3)) {
						defaultQuality = 3;
					} else if (CamcorderProfile.hasProfile(cameraId, 2)) {
						defaultQuality = 2;
					} else if (CamcorderProfile.hasProfile(cameraId, 1)) {
						defaultQuality = 1;
					} else {
						defaultQuality = 0;
					}
				}
				log.debug("readVideoPreferences,CameraId:" + cameraId
						+ ",quality:" + defaultQuality);
				profile = CamcorderProfile.get(cameraId, defaultQuality);
			}
		}
	}


	/**
	 * Opens the camera on first use, stops any running preview before changing display and
	 * parameters, then starts it again; any failure closes the camera and is rethrown for
	 * restartPreview to handle.
	 */
	final void startPreview() throws Exception {
		log.debug("startPreview");
		if (camera == null) {
			camera = CameraHolder.getInstance().openCamera(cameraId);
		}

		if (previewing == true) {
			camera.stopPreview();
			previewing = false;
		}

		try {
			setPreviewDisplay(surfaceHolder);
			setCameraDisplayOrientation(this, cameraId, camera);
			setCameraParameters();
			camera.startPreview();
			previewing = true;
		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("startPreview failed", ex);
		}
	}

	private void setCameraParameters() {
		log.debug("setCameraParameters");

		// Needs readVideoPreferences to have set profile first, since the preview size and frame
		// rate come from it.
		cameraParameters = camera.getParameters();
		cameraParameters.setPreviewSize(profile.videoFrameWidth,
				profile.videoFrameHeight);
		cameraParameters.setPreviewFrameRate(profile.videoFrameRate);

		// Set flash mode.
		String flashMode = prefHelper.getString(
				"pref_camera_video_flashmode_key", "off");
		List<String> supportedFlash = cameraParameters.getSupportedFlashModes();
		if (isSupported(flashMode, supportedFlash)) {
			cameraParameters.setFlashMode(flashMode);
		} else {
			if (cameraParameters.getFlashMode() == null) {
			}
		}

		// White balance
		String whiteBalance = prefHelper.getString(
				"pref_camera_whitebalance_key", "auto");
		List<String> supportedWhiteBalance = cameraParameters
				.getSupportedWhiteBalance();
		if (isSupported(whiteBalance, supportedWhiteBalance)) {
			cameraParameters.setWhiteBalance(whiteBalance);
		} else {
			if (cameraParameters.getWhiteBalance() == null) {
			}
		}

		// Set color effect parameter.
		String colorEffect = prefHelper
				.getString("pref_camera_coloreffect_key", "none");
		List<String> supportedColorEffects = cameraParameters
				.getSupportedColorEffects();

		if (isSupported(colorEffect, supportedColorEffects)) {
			cameraParameters.setColorEffect(colorEffect);
		}

		camera.setParameters(cameraParameters);

		// Re-read the parameters the camera actually applied.
		cameraParameters = camera.getParameters();
	}

	/**
	 * Locks the camera back to this process before giving it to CameraHolder, because
	 * initializeRecorder unlocks it for the recorder; calling it with no open camera does nothing.
	 */
	final void closeCamera() {
		log.debug("closeCamera");
		if (camera == null) {
			log.debug("already stopped.");
			return;
		}

		camera.lock();

		CameraHolder.getInstance().closeCamera();

		camera = null;
		previewing = false;
	}

	final void startVideoRecording() {
		log.debug("startVideoRecording");

		// Only status 0 may record, so low, missing or unreadable storage blocks the start.
		if (storageStatus != 0) {
			log.debug("Storage issue, ignore the start request");
			return;
		}

		initializeRecorder();
		// initializeRecorder leaves mediaRecorder null when the camera or surface is missing; a
		// prepare failure there throws out of this method instead.
		if (mediaRecorder == null) {
			log.debug("Fail to initialize media recorder");
			return;
		}

		pauseAudioPlayback();

		try {
			log.debug("mRecorder.start()");
			mediaRecorder.start(); // Recording is now started
			recording = true;
			log.debug("mRecorder.start() success  : mMediaRecorderRecording = "
					+ recording);
		} catch (RuntimeException e) {
			log.error("Could not start media recorder. ", e);
			// A failed start releases the recorder and relocks the camera, leaving recording
			// false.
			releaseMediaRecorder();
			return;
		}

		// message 10 tells the UI that recording has started
		uiHandler.sendEmptyMessage(10);
	}

	/**
	 * Unlike keepScreenOnTemporarily, no clear is scheduled, so the flag stays until
	 * resetScreenOn.
	 */
	final void keepScreenOn() {
		log.debug("keepScreenOn");
		uiHandler.removeMessages(4);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void pauseAudioPlayback() {
		log.debug("pauseAudioPlayback");
		// Broadcasts the music service command action with a "pause" command so players listening
		// for it stop before audio capture.
		Intent pauseIntent = new Intent("com.android.music.musicservicecommand");
		pauseIntent.putExtra("command", "pause");
		sendBroadcast(pauseIntent);
	}

	private void initializeRecorder() {
		log.debug("initializeRecorder");
		if (camera == null) {
			log.debug("mCamera is null. ");
			return;
		}
		if (surfaceHolder == null) {
			log.debug("Surface holder is null. Wait for surface changed.");
			return;
		}

		// A caller may pass an "output" URI, opened read-write, and a size limit in bytes; without
		// extras the limit is 0, meaning none.
		Bundle extras = getIntent().getExtras();
		long requestedSizeLimit;
		if (extras != null) {
			Uri saveUri = extras.getParcelable("output");
			log.debug("saveUri = " + saveUri);
			if (saveUri != null) {
				try {
					outputFd = contentResolver.openFileDescriptor(saveUri, "rw");
					savedUri = saveUri;
				} catch (FileNotFoundException e) {
					log.error(e.toString());
				}
			}
			requestedSizeLimit = extras.getLong("android.intent.extra.sizeLimit");
		} else {
			requestedSizeLimit = 0L;
		}

		mediaRecorder = new MediaRecorder();
		// The camera must be unlocked before setCamera so the recorder can use it;
		// releaseMediaRecorder locks it again.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Sources are set before setProfile, and the frame rate override follows it so it isn't
		// replaced by the profile's rate.
		mediaRecorder.setProfile(profile);
		// Recording runs at 5 fps whatever the profile says.
		mediaRecorder.setVideoFrameRate(5);
		mediaRecorder.setMaxDuration(shortLimit ? 4000 : 120000);
		// Holds the folder until createVideoPath replaces it with the file path; with a caller
		// descriptor it stays the folder.
		currentVideoPath = recordDirectory;

		if (storageStatus != 0) {
			log.error("no sdcard.");
			return;
		}

		if (outputFd != null) {
			mediaRecorder.setOutputFile(outputFd.getFileDescriptor());
			try {
				// The stream is closed once its descriptor has been handed to the recorder.
				outputFd.close();
			} catch (IOException e) {
				log.error("Fail to close fd", e);
			}
		} else {
			createVideoPath();
			mediaRecorder.setOutputFile(currentVideoPath);
		}

		try {
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		} catch (Exception e) {
			log.error(e);
		}

		// keep some free space, or use the caller's smaller limit
		long maxFileSize = getAvailableStorage() - 2621440L;
		// With 50,000,000 bytes free the cap is 50,000,000-2,621,440=47,378,560; a caller limit of
		// 10,000,000 is smaller and replaces it, while 0 or a larger limit is ignored.
		if (requestedSizeLimit > 0L && requestedSizeLimit < maxFileSize) {
			maxFileSize = requestedSizeLimit;
		}
		try {
			mediaRecorder.setMaxFileSize(maxFileSize);
		} catch (Exception e) {
		}

		// The orientation hint stays 0 while orientation is -1. Otherwise it combines the sensor
		// angle with the device orientation, so each clip of one launch gets the same hint.
		int rotation = 0;
		// Back sensor 90 with orientation 90 gives (90+90)%360=180; front sensor 270 with
		// orientation 90 gives (270-90+360)%360=180.
		if (orientation != -1) {
			Camera.CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (info.orientation - orientation + 360) % 360;
			} else {
				rotation = (info.orientation + orientation) % 360;
			}
		}
		mediaRecorder.setOrientationHint(rotation);

		try {
			// A prepare failure releases the recorder and is rethrown unchecked, so it leaves
			// startVideoRecording too.
			mediaRecorder.prepare();
		} catch (IOException e) {
			log.debug("prepare failed for " + currentVideoPath, e);
			releaseMediaRecorder();
			throw new RuntimeException(e);
		}

		// Set after prepare; stopVideoRecording clears them before stopping.
		mediaRecorder.setOnErrorListener(this);
		mediaRecorder.setOnInfoListener(this);
	}

	private void createVideoPath() {
		log.debug("createVideoPath");
		long dateTaken = System.currentTimeMillis();
		// The title joins the prefix, device id, a second-precision timestamp and the MD5 of the
		// millisecond time, so two clips in the same second still differ.
		String title = filePrefix + "_"
				+ new DeviceInfo(getApplicationContext()).getDeviceId() + "_"
				+ DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyyMMddHHmmss") + "_"
				+ Md5Util.md5(String.valueOf(dateTaken));
		String directory = recordDirectory;
		String path = directory + File.separator + title;
		File directoryFile = new File(directory);
		if (!directoryFile.exists()) {
			directoryFile.mkdirs();
		}
		ContentValues values = new ContentValues(7);
		values.put("title", title + ".3gp");
		values.put("_display_name", title + ".3gp");
		values.put("datetaken", Long.valueOf(dateTaken));
		values.put("mime_type", "video/3gpp");
		// The stored names already end in .3gp though the recorder writes the bare path; the
		// rename in stopVideoRecording makes them match.
		values.put("_data", path + ".3gp");
		currentVideoPath = path;
		log.debug("Current camera video filename: " + currentVideoPath);
		videoValues = values;
	}

	final void showStorageHint() {
		log.debug("showStorageHint");
		String message = null;
		switch (storageStatus) {
		case 1:
			message = getApplicationContext().getString(R.string.sdcard_low);
			break;
		case 2:
			message = getApplicationContext().getString(R.string.nosdcard_hint);
			break;
		case 3:
			message = getApplicationContext().getString(R.string.nosdcard);
			break;
		default:
			break;
		}
		if (message != null) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Only acts while recording: a successful stop renames the file, remembers it and registers
	 * it, while a failed stop deletes the partial file; the recorder is released either way.
	 */
	final void stopVideoRecording() {
		log.debug("stopVideoRecording");
		boolean shouldAddToMediaStoreNow = false;
	
		if (recording) {
			if (mediaRecorder != null) {
				// Detaching first stops this recorder's error or info callbacks from calling back
				// into stopVideoRecording while it is stopping.
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);
			}
	
			try {
				mediaRecorder.stop();
	
				String fromPath = currentVideoPath;
				File fromFile = new File(fromPath);
				if (fromFile.exists()) {
					String toPath = currentVideoPath + ".3gp";
					File toFile = new File(toPath);
					boolean resultRecord = fromFile.renameTo(toFile);
					log.debug(
							"Rename current filename to d53 : " + resultRecord);
				}
				lastVideoPath = currentVideoPath;
				log.debug(
						"Setting current video filename: " + lastVideoPath);
				shouldAddToMediaStoreNow = true;
	
			} catch (RuntimeException e) {
				// If MediaRecorder stop fails, it will throw a RuntimeException.
				log.error("stop fail: " + e.getMessage());
				deleteVideo(currentVideoPath);
			}
	
			recording = false;
	
			// message 11 tells the UI that recording has stopped
			uiHandler.sendEmptyMessage(11);

			// Registered only after a clean stop with storage status 0.
			if (shouldAddToMediaStoreNow && storageStatus == 0) {
				registerVideo();
			}
	
			// Cleared before releaseMediaRecorder, so cleanupEmptyFile deletes nothing after a
			// stop and acts only when a start failed.
			currentVideoPath = null;
			outputFd = null;
		}
		releaseMediaRecorder();
	}

	private void releaseMediaRecorder() {
		log.debug("Releasing media recorder.");
		if (mediaRecorder != null) {
			cleanupEmptyFile();
			// reset comes before release, and the camera is relocked afterwards so closeCamera and
			// startPreview can use it.
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}

		if (camera != null) {
			try {
				camera.lock();
			} catch (Exception e) {
				log.error("lock failed", e);
			}
		}
	}

	private void cleanupEmptyFile() {
		log.debug("cleanupEmptyFile");
		if (currentVideoPath != null) {
			File f = new File(currentVideoPath);
			// A missing file also reports length 0, but its delete returns false, so nothing is
			// logged and the path is kept.
			if (f.length() == 0 && f.delete()) {
				log.debug("Empty video file deleted: " + currentVideoPath);
				currentVideoPath = null;
			}
		}
	}

	private void registerVideo() {
		log.debug("registerVideo");
		// Only files this activity named itself are inserted; a caller-supplied output skips this,
		// and videoValues is cleared in every case so a clip can't be inserted twice.
		if (outputFd == null && videoValues != null) {
			Uri videoTable = Uri.parse("content://media/external/video/media");
			try {
				// the recording was renamed to carry the .3gp extension
				File file=new File(lastVideoPath + ".3gp");
				// The size is read from the renamed .3gp file, since the bare path no longer
				// exists after the rename.
				videoValues.put(Video.Media.SIZE, file.length());
				savedUri = contentResolver.insert(videoTable, videoValues);
			} catch (Exception e) {
				// We failed to insert into the database. This can happen if
				// the SD card is unmounted.
				savedUri = null;
				lastVideoPath = null;
			} finally {
				log.debug("Current video URI: " + savedUri);
			}
		}
		videoValues = null;
	}

	/**
	 * Receives the location result requested from onCreate.
	 */
	private Handler locationHandler = new RecorderLocationHandler(this);

	@Override
	public void onBackPressed() {
		log.debug("onBackPressed");
		log.debug("录指完成  视频数目 = "+(recordCount+1));
		// The flag makes later back presses no-ops; while recording, the clip is stopped and the
		// activity finishes with RESULT_CANCELED.
		if (!finishing) {
			finishing = true;
			if (recording) {
				stopVideoRecordingAndReturn(false);
			} else {
				super.onBackPressed();
			}
		}
	}

	private static final String root = "recordvideos";
	private Handler callbackHandler = new RecorderMessageHandler(this);

	
	@Override
	public void onJsonResult(int msgType, final JSONObject data) {
		// Forwards msgType and the JSON as the message's what and obj, so callbackHandler handles
		// them on the main thread.
		Message msg = this.callbackHandler.obtainMessage(msgType, data);
		this.callbackHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

		long time = AppManager.getInstance().getLocalStore().getSosCooldown();
		long now = System.currentTimeMillis();

		// Example: a last start 10 minutes ago leaves (900000-600000)/1000=300 s; one 14.5 minutes
		// ago leaves 30 s, shown as 60+30=90 s.
		if (now - time < 15 * 60 * 1000) {
			long cooldown = (15 * 60 * 1000 - (now - time)) / 1000;
			// if less than 60s, add another 60s
			long waitIn = (cooldown < 60) ? 60 + cooldown : cooldown;

			Toast.makeText(getApplicationContext(),
					String.format(this.getResources().getString(R.string.sos_busy), 
							TimeFormatter.formatDuration(String.valueOf(waitIn))), Toast.LENGTH_LONG).show();
			launchBlocked = true;
			finish();
			return;
		} else {
			// The new cooldown start is stored only when the launch goes ahead.
			AppManager.getInstance().getLocalStore().setSosCooldown(now);
		}

		launchBlocked = false;
		contentResolver = getContentResolver();
		setContentView(R.layout.activity_recorder);
		
		remoteUser=getIntent().getStringExtra("nns_remote_call_user");
		shortLimit=true;
		if (DateUtils.isBlank(remoteUser)) {
			remoteUser = "";
		}

		recordDirectory = FileManager
				.getPathCacheSubMine(this, root)
				+ DateUtils.formatDate(startDate, "yyyyMMddHHmmss");

		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		settingsPrefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		prefsEditor = settingsPrefs.edit();
		// The volumes are saved to "config" and read straight back below, so systemVolume and
		// musicVolume equal the saved values.
		savedSystemVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM);
		savedMusicVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		prefsEditor.putInt("systemvolume", savedSystemVolume);
		prefsEditor.putInt("musicvolume", savedMusicVolume);
		prefsEditor.commit();

		String phoneNum = getIntent().getStringExtra("contactNum");

		if (DateUtils.isBlank(phoneNum)) {
		}

		Window windows = getWindow();
		WindowManager.LayoutParams params = windows.getAttributes();
		// These flags let the window show over the lock screen and turn the screen on; brightness
		// becomes 0.7 only when the system is in automatic mode.
		params.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		boolean auto = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		if (auto) {
			params.screenBrightness = 0.7f;
			windows.setAttributes(params);
		}

		// Held until onDestroy releases it.
		acquireWakeLock();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		systemVolume = settingsPrefs.getInt("systemvolume", 0);
		musicVolume = settingsPrefs.getInt("musicvolume", 0);
		log.debug("mSystem = " + systemVolume + "---mMusic = "
				+ musicVolume);

		requestLocation();

		prefHelper = new PrefHelper(this);
		PrefHelper.setPreferences(prefHelper.getPreferences());
		// The camera id is read before readVideoPreferences, which picks the profile for that
		// camera.
		cameraId = PrefHelper.readCameraId(prefHelper);
		prefHelper.checkVideoCameraPreferences(this, cameraId);
		PrefHelper.setCameraPreferences(prefHelper.getCameraPreferences());

		readVideoPreferences();

		// 是否正处于录制服务 标志位
		if (!settingsPrefs.getBoolean("isstart", false)) {
			// onDestroy clears this flag again.
			prefsEditor.putBoolean("isstart", true).commit();
		}

		// These threads are static, so they outlive this activity instance. Each starts only while
		// in state NEW. An init thread an earlier launch ran to its end is made anew for this one.
		if (cameraInitThread == null || cameraInitThread.getState() == Thread.State.TERMINATED)
			cameraInitThread = new Thread(new RecorderInitTask(this));
		if (cameraInitThread.getState() == Thread.State.NEW)
			cameraInitThread.start();

		surfaceView = (SurfaceView) super.findViewById(R.id.sv_recorder);
		backButton = (ImageButton)super.findViewById(R.id.ib_back);
			backButton.setOnClickListener(new RecorderCloseClickListener(this));

		this.clipsToRecord = 25;
		this.filePrefix = "SOSA";
		this.shortLimit = true;

		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		// deprecated setting, but required on Android versions prior to 3.0
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		try {
			// Blocks until the init thread ends and reads cameraError only after that; an
			// interrupt skips the check and setup goes on.
			cameraInitThread.join();
			if (cameraError) {
				showFatalErrorAndFinish(getString(R.string.camera_error_title),
						getString(R.string.camera_error_content));
				return;
			}
		} catch (InterruptedException ex) {
			// ignore
		}

		remainTimeView=(TextView)findViewById(R.id.tv_remain_time);
		remainTimeView.setText(String.format(getResources().getString(R.string.tv_remain_time_hint),DateUtils.formatDuration(120)));
		
		// Ticks once a second for 120000 ms, matching the 120-second label above.
		RemainTimeCountDown countdown=new RemainTimeCountDown(this, 120000, 1000);
		countdown.start();
		
	}

	private void requestLocation() {
		BaiduLocation.getInstance().getLocation(locationHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (launchBlocked)
			return;

		log.debug("onDestroy");
		// Set before stopping so code watching finishing sees the shutdown.
		finishing = true;

		releaseWakeLock();
		
		log.debug("mSystem = " + systemVolume + "---mMusic = "
				+ musicVolume);
		// Restores the volumes that surfaceCreated set to 0.
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		log.debug("record activity isstart : "
				+ settingsPrefs.getBoolean("isstart", false));
		if (settingsPrefs.getBoolean("isstart", false)) {
			prefsEditor.putBoolean("isstart", false);
			prefsEditor.commit();
		}

		surfaceView.setVisibility(View.INVISIBLE);

		if (recording) {
			// A recording cut short by destruction still ends with RESULT_OK and is registered.
			stopVideoRecordingAndReturn(true);
		}

		closeCamera();
		
		if (recordingThread != null) {
			// Dropping the static reference lets the next surfaceCreated start a fresh loop
			// thread.
			finishing = true;
			recordingThread = null;
		}
		
		resetScreenOn();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		log.debug("onError");

		// Only the unknown error is handled: the clip is stopped with a cancelled result, then
		// storage is rechecked and a hint shown if it is short.
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			stopVideoRecordingAndReturn(false);
			updateAndShowStorageHint(true);
		}

	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Reaching either limit stops the clip and finishes with RESULT_OK.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			if (recording)
				stopVideoRecordingAndReturn(true);
		} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			if (recording) {
				stopVideoRecordingAndReturn(true);
			} else {
				Toast.makeText(getApplicationContext(), "Size limit reached.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		log.debug("onStart");

		// Cleared so back presses work again after the activity returns to the foreground.
		finishing = false;
		surfaceView.setVisibility(View.VISIBLE);

		// Short-circuits, so restartPreview runs only when no preview is running and no camera
		// error was recorded.
		if (previewing || cameraError || restartPreview()) {
			keepScreenOnTemporarily();
			storageStatus = getStorageStatus(true);
			uiHandler.postDelayed(new RecorderRefreshTask(this),
					200L);
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		log.debug("onUserInteraction");
		// While idle, each touch extends keep-screen-on by another 90 seconds.
		if (!recording) {
			keepScreenOnTemporarily();
		}
	}

	/**
	 * Lock the wakelock to ensure the cpu is on all the time
	 */
	private void acquireWakeLock() {
		// Acquired once; a second call while the lock exists does nothing.
		if (wakeLock == null) {
			log.debug("Activity begin start ");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	/**
	 * release wakelock
	 */
	private void releaseWakeLock() {
		// Released only while held, and the field is nulled so acquireWakeLock could make a new
		// one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		log.debug("surfaceChanged");
		// Reattaches the preview only while the surface is first being created.
		if (holder.isCreating()) {
			setPreviewDisplay(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log.debug("surfaceCreated");

		// Both streams are muted while the surface exists; onDestroy restores the saved levels.
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		if (holder.getSurface() == null) {
			log.debug("holder.getSurface() == null");
			return;
		}

		// Without an open camera, neither the holder nor the recording thread is set up.
		if (camera == null)
			return;

		surfaceHolder = holder;

		if (recordingThread == null)
			recordingThread = new Thread(new RecordingLoopTask(this));
		// Starts only a thread that hasn't run yet, so a repeated surfaceCreated doesn't start it
		// twice.
		if (recordingThread.getState() == Thread.State.NEW)
			recordingThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		log.debug("surfaceDestroyed");

		// With the holder null, initializeRecorder refuses to build a recorder until a new surface
		// arrives.
		surfaceHolder = null;
	}
}
