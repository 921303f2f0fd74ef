/*
 * Drives a one-at-a-time photo upload on AddPhotoActivity from the server's reply to each upload,
 * which arrives as message code 22. On success it renames the local copy to the returned filename,
 * drops the head of photoPaths and keeps the returned message_id. It then either uploads again
 * under that id or reports success and finishes.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;
import com.pd.d5home.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddPhotoHandler extends Handler {

    final AddPhotoActivity activity;

    AddPhotoHandler(AddPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        JSONObject jsonObject = (JSONObject) msg.obj;
        try {
            switch (what) {
                case 22:
                    if (jsonObject.getString("status").equals("111")) {
                        // 上传下一个图片
                        String filename = jsonObject.getString("filename");
                        if (!TextUtils.isEmpty(filename)) {
                            FileUtils.renameFile(AppUtils.getFileName(activity.savedPath), filename);
                        }
                        // Index 0 is the photo just uploaded, so the next upload works on the
                        // following entry.
                        activity.photoPaths.remove(0);
                        activity.messageId = jsonObject.getString("message_id");
                        // Example: starting with 3 paths, the first reply leaves 2 and uploads
                        // again, and the second leaves 1 and finishes.
                        if (activity.photoPaths.size() >= 2) {
                            activity.uploadPhoto(activity.messageId);
                        } else {
                            AppUtils.showToastRes(activity, R.string.dynamic_send_succ);
                            activity.finish();
                        }
                        activity.dismissLoading();
                    } else {
                        // On failure the local saved copy is deleted before the error toast.
                        FileUtils.deleteFile(activity.savedPath);
                        AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity,
                                Integer.parseInt(jsonObject.getString("status"))));
                        activity.dismissLoading();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
