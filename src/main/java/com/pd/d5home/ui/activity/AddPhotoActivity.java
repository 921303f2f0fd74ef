/*
 * Collects photos in a grid whose last entry is a "+" add cell, then uploads them with the typed
 * text. setPhotoPaths replaces the list and re-adds the "+" cell. The send button counts the real
 * photos and calls uploadPhoto, which compresses and sends the first path. Replies reach
 * onJsonResult and are queued on messageHandler.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddPhotoActivity extends BaseActivity {

    private EditText contentEdit;
    private String content;

    private GridView photoGrid;
    private AddPhotoGridAdapter photoAdapter;

    /**
     * Real photo paths followed by one "+" entry. Both photoCount and the empty check rely on "+"
     * being last.
     */
    List<String> photoPaths = new ArrayList<String>();
    private int photoCount;
    /**
     * Number of photos sent so far; it is sent with photoCount on each upload.
     */
    private int uploadedCount = 0;

    String savedPath;
    private String uploadMessageId;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new AddPhotoHandler(this);

    String messageId = "";

    /**
     * Compresses and sends only photoPaths[0]. uploadedCount goes up by one on each call and is
     * sent with photoCount so the receiver can tell how far along the batch is. If decoding fails,
     * nothing is sent: the loading closes and a tip says the photo is gone.
     */
    final void uploadPhoto(String messageId) {
        showLoading(this, R.string.loading_tip);

        String photoPath = photoPaths.get(0);
        String photoName = AppUtils.getFileName(photoPath);
        File sdcard = Environment.getExternalStorageDirectory();
        savedPath = sdcard.getPath() + "/D5Home/" + photoName;
        uploadMessageId = messageId;
        Bitmap bitmap = BitmapUtils.decodeSampledFile(photoPath, 1);
        if (null != bitmap) {
            BitmapUtils.compressAndSave(bitmap, 1200L, savedPath);
            uploadedCount++;
            AppManager
                    .getInstance()
                    .getRequester()
                    .uploadPostPhoto(content, savedPath, uploadMessageId, photoCount,
                            uploadedCount);
            // Recycled only after it has been saved and the upload requested, so the file on disk
            // is complete.
            bitmap.recycle();
        } else {
            dismissLoading();
            AppUtils.showToastRes(this, R.string.image_gone);
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.etContent);
        photoGrid = (GridView) findViewById(R.id.gridView);

        photoAdapter = new AddPhotoGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
    }

    // "+" is the placeholder entry for the add-photo cell
    private void addPlusItem() {
        // "+" marks the grid cell used to add photos, not a real path.
        photoPaths.add("+");
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onJsonResult(int what, JSONObject obj) {
        messageHandler.sendMessage(messageHandler.obtainMessage(what,
                obj));
    }

    public void setPhotoPaths(List<String> photos) {
        // An empty list leaves the current entries and the "+" cell unchanged.
        if (photos.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(photos);
            photoPaths.add("+");
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_photo);
        super.onCreate(savedInstanceState);

        this.setTitleText(getString(R.string.photo_add));

        initViews();
        addPlusItem();
    }

    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnRight:
                content = contentEdit.getText().toString();
                // A list holding only "+" has no photos, so sending is refused.
                if (photoPaths.size() == 1) {
                    if (photoPaths.get(0).equals("+")) {
                        AppUtils.showToastRes(getApplicationContext(),
                                R.string.photo_no);
                        return;
                    }
                }
                // The "+" entry is left out of the count: ["a.jpg", "b.jpg", "+"] gives 2.
                photoCount = photoPaths.size() - 1;
                uploadPhoto(messageId);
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
