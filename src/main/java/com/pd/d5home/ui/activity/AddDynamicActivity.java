/*
 * Builds and sends a post made of text plus at most one image, or a recorded video, with an
 * optional address. Audio can also be recorded to a file through recordAudio and stopRecording.
 * onCreate binds the views, starts a location lookup that reports to resultHandler, and attaches
 * the text watcher. Gallery images and camera photos come back through onActivityResult; they are
 * compressed into a copy under D5Home on external storage, mediaPath points at that copy, and
 * hasMedia is set. A recorded video is sent as soon as the camera returns, while text and image
 * posts wait for the right title button. Server replies reach onJsonResult and are queued on
 * resultHandler.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.ui.widget.ImagePickerPopup;
import com.pd.d5home.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AddDynamicActivity extends BaseActivity {

    EditText contentEdit;
    BDLocation location;
    private MediaRecorder recorder;
    String address;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: 1002 is a gallery
     * pick, 1003 a video recording and 1004 a camera photo.
     */
    int requestPickImage = 1002;
    /**
     * True only after a picked or captured image has been decoded and saved to mediaPath. It makes
     * the send button post with sendImageType. The keyboard and video buttons clear it.
     */
    private boolean hasMedia;
    TextView addressText;
    private ImageView imagePreview;
    TextView textCountView;
    private ImageView keyboardButton;
    private RelativeLayout imageLayout;
    private LinearLayout audioLayout;
    private ImageView voiceButton;
    private RelativeLayout rootLayout;
    TextView voiceText;
    private File videoFile;

    private int requestRecordVideo = 1003;
    int requestTakePhoto = 1004;
    /**
     * Post type codes passed as the first argument of sendPost; a text-only post uses 0.
     */
    private int sendImageType = 2000;
    private int sendVideoType = 2002;

    long recordStartTime;
    long recordEndTime;
    private RelativeLayout addressLayout;

    ImagePickerPopup imagePopup;

    /**
     * True while the keyboard button shows text input; false while the audio panel is open.
     */
    private boolean isTextMode;

    TextWatcher textWatcher = new DynamicTextWatcher(this);

    /**
     * Path of the last media file written: a compressed image, the video output or the audio
     * recording. Each new pick or recording overwrites it.
     */
    String mediaPath;
    int sendAudioType = 2001;

    /**
     * Hides the soft keyboard for the content field and asks the root layout to redraw.
     */
    private void resetInput() {
        AppUtils.hideKeyboard(this, contentEdit);
        rootLayout.invalidate();
    }

    private View.OnClickListener popupClickListener = new PhotoPickClickListener(
            this);

    /**
     * Receives both the server replies passed on by onJsonResult and the location result requested
     * in onCreate.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new DynamicResultHandler(this);

    private Handler uiHandler = new ShowInputHandler(this);

    /**
     * Stops with a toast if no SD card is mounted. Any old file at the fixed video path is deleted
     * first, so the camera writes a fresh one. EXTRA_DURATION_LIMIT is in seconds, so recordings
     * stop at 12 seconds. If starting the activity throws, the exception is printed and nothing
     * else happens.
     */
    private void recordVideo() {
        if (!AppUtils.isSdCardMounted()) {
            AppUtils.showToast(this, getString(R.string.sd_card_fail));
            return;
        }
        mediaPath = Environment.getExternalStorageDirectory().getPath();
        mediaPath += "/D5Home//video.mp4";
        File newVideo = new File(mediaPath);
        if (newVideo.exists()) {
            newVideo.delete();
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
        videoFile = new File(mediaPath);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
            startActivityForResult(intent, requestRecordVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void recordAudio() {
        if (!AppUtils.isSdCardMounted()) {
            AppUtils.showToast(this, getString(R.string.sd_card_fail));
            return;
        }
        mediaPath = Environment.getExternalStorageDirectory().getPath();

        // API 10 and above record AAC into an .aac path, and older versions record AMR narrowband
        // into an .amr path. The container is THREE_GPP in both cases.
        if (Build.VERSION.SDK_INT >= 10) {
            mediaPath += "/D5Home//audio.aac";
        } else {
            mediaPath += "/D5Home//audio.amr";
        }

        // MediaRecorder needs this order: audio source, then output format, then file and encoder,
        // then prepare and start. Calls made out of order throw IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(mediaPath);
        if (Build.VERSION.SDK_INT >= 10) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // On a failed prepare the recorder is released and the field nulled, so a later
        // stopRecording returns at once instead of calling stop on a recorder that never started.
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    /**
     * Must follow recordAudio. release frees the native recorder, so the field is cleared and the
     * next recording makes a new one. With no recorder (no SD card, or prepare failed) it does
     * nothing.
     */
    final void stopRecording() {
        if (null == recorder) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
    }

    private View.OnTouchListener voiceTouchListener = new VoiceTouchListener(
            this);

    /**
     * Wraps the reply in a Message whose what is the request code and whose obj is the JSON, so
     * resultHandler handles replies one at a time on its own thread.
     */
    @Override
    public void onJsonResult(final int what, final JSONObject obj) {
        resultHandler
                .sendMessage(resultHandler.obtainMessage(what, obj));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and each branch also needs a non-null data Intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestPickImage && null != data) {
                Uri selectedImage = data.getData();
                // Turns the content URI into a file path through the MediaStore DATA column. A
                // null cursor ends the method with nothing changed.
                String[] filePathColumn = {android.provider.MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (null == cursor) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                // The type check looks for "png", "jpg" or "jpeg" anywhere in the lowercased path,
                // not only in the extension; a picture with no file (no path) fails it.
                String type = null == picturePath ? "" : picturePath.toLowerCase();
                if (!type.contains("png") && !type.contains("jpg")
                        && !type.contains("jpeg")) {
                    AppUtils.showToastRes(this,
                            R.string.dynamic_select_pic_type_error);
                } else if (!TextUtils.isEmpty(picturePath)) {
                    String imageName = AppUtils.getFileName(picturePath);
                    File sdcard = Environment.getExternalStorageDirectory();
                    // The compressed copy keeps the picked file's name but lives under D5Home. The
                    // send button later posts that copy, not the original.
                    mediaPath = sdcard.getPath() + "/D5Home/" + imageName;

                    Bitmap bmap = BitmapUtils.decodeSampledFile(
                            picturePath, 1);
                    // If decoding returns null, nothing is previewed, nothing is saved, and
                    // hasMedia keeps its previous value.
                    if (null != bmap) {
                        imagePreview.setImageBitmap(bmap);
                        hasMedia = true;
                        BitmapUtils.compressAndSave(bmap, 1200L, mediaPath);
                    }
                }
            } else if (requestCode == requestRecordVideo && null != data) {
                // A video is posted here with the current text and address, not by the send
                // button. An address equal to the get_address placeholder string means no address
                // was resolved, so an empty address is sent.
                String content = contentEdit.getText().toString();
                address = addressText.getText().toString();
                if (address
                        .equalsIgnoreCase(AppManager
                                .getInstance()
                                .getContext()
                                .getResources()
                                .getString(R.string.get_address))) {
                    address = "";
                }

                AppManager.getInstance().getRequester()
                        .sendPost(sendVideoType, content, mediaPath, address, 0);

                showLoading(this, R.string.send_ing);
                resetInput();
            } else if (requestCode == requestTakePhoto && null != data) {
                // The camera returns its bitmap in the "data" extra. It is saved as
                // take_photo.jpg, which overwrites any earlier capture.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                if (null != photo) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    mediaPath = sdcard.getPath() + "/D5Home/"
                            + "take_photo.jpg";
                    hasMedia = true;
                    imagePreview.setImageBitmap(photo);
                    BitmapUtils.compressAndSave(photo, 1200L, mediaPath);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before super.onCreate, because BaseActivity.onCreate looks up
        // the title bar views in this layout. In the reverse order those views would be null.
        setContentView(R.layout.activity_add_dynamic);
        super.onCreate(savedInstanceState);

        this.setTitleText(getString(R.string.write_dynamic));
        BaiduLocation bl = new BaiduLocation();
        // The location result comes back to resultHandler, which is also where server replies go.
        bl.getLocation(resultHandler);
        isTextMode = true;
        hasMedia = false;
        contentEdit = (EditText) this.findViewById(R.id.etContent);
        keyboardButton = (ImageView) this.findViewById(R.id.ivKeyBoard);
        audioLayout = (LinearLayout) this.findViewById(R.id.llAudio);
        imageLayout = (RelativeLayout) this.findViewById(R.id.rlShowImage);
        rootLayout = (RelativeLayout) this.findViewById(R.id.root);
        imagePreview = (ImageView) this.findViewById(R.id.ivShowImage);
        voiceButton = (ImageView) this.findViewById(R.id.ivBtnYy);
        voiceButton.setOnTouchListener(voiceTouchListener);
        voiceText = ((TextView) this.findViewById(R.id.tvYyText));
        addressText = (TextView) this.findViewById(R.id.tvAddressContent);
        addressLayout = (RelativeLayout) this.findViewById(R.id.rlAddress);
        textCountView = (TextView) this.findViewById(R.id.tvTextNum);

        contentEdit.addTextChangedListener(textWatcher);
    }

    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnRight:
                // Same placeholder rule as for video: an address still showing the get_address
                // text is sent as empty.
                String content = contentEdit.getText().toString();
                address = addressText.getText().toString();
                if (address
                        .equalsIgnoreCase(AppManager
                                .getInstance()
                                .getContext()
                                .getResources()
                                .getString(R.string.get_address))) {
                    address = "";
                }

                // With a saved image the post is sent even if the text is empty. Without media,
                // empty text is refused with a toast and nothing is sent.
                if (hasMedia) {
                    AppManager
                            .getInstance()
                            .getRequester()
                            .sendPost(sendImageType, content, mediaPath,
                                    address, 0);
                } else {
                    if (content.isEmpty()) {
                        AppUtils.showToast(this,
                                getResources().getString(R.string.no_data));
                        return;
                    }
                    AppManager
                            .getInstance()
                            .getRequester()
                            .sendPost(0, content, "", address, 0);
                }
                resetInput();
                showLoading(this, R.string.send_ing);
                break;
            case R.id.ivKeyBoard:
                // Switches between text mode (keyboard shown, audio panel hidden) and voice mode
                // (keyboard hidden, audio panel shown). Both branches hide and clear the image
                // preview. Resetting hasMedia afterwards keeps a picked image out of the next
                // send, though its saved file stays on disk.
                if (isTextMode) {
                    keyboardButton
                            .setImageResource(R.drawable.btn_key);
                    isTextMode = false;
                    AppUtils.hideKeyboard(this, view);
                    audioLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    imagePreview.setImageBitmap(null);
                } else {
                    keyboardButton
                            .setImageResource(R.drawable.btn_yy);
                    isTextMode = true;
                    AppUtils.showKeyboard(contentEdit);
                    audioLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    imagePreview.setImageBitmap(null);
                }
                hasMedia = false;
                break;
            case R.id.ivImages:
                // A new popup is built on every tap, and its buttons are handled by
                // popupClickListener. The image area is made visible so a later result can show
                // its preview.
                imagePopup = new ImagePickerPopup(this, popupClickListener);
                imagePopup.showAtLocation(rootLayout,
                        Gravity.BOTTOM, 0, 0);
                resetInput();
                keyboardButton.setImageResource(R.drawable.btn_yy);
                isTextMode = true;
                audioLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                break;
            // Clears any picked image before recording, so the video posted in onActivityResult is
            // the only media.
            case R.id.ivVideo:
                isTextMode = true;
                audioLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                imagePreview.setImageBitmap(null);
                recordVideo();
                hasMedia = false;
                break;
            case R.id.ivAddressCacle:
                // Blanking the address text makes both send paths post an empty address.
                addressLayout.setVisibility(View.GONE);
                addressText.setText("");
                break;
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
}
