/*
 * Handles two kinds of messages for AddDynamicActivity: a Baidu location fix, whose address is
 * stored and shown, and the server reply to posting a dynamic (code 25). On a "111" reply it shows
 * a success toast, finishes the activity and renames the local media file to each non-empty
 * returned audio, image or video name. Otherwise it deletes the local media file and shows the
 * error for the status. Any exception is silently swallowed by the outer catch.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.util.ErrorMessages;
import com.pd.d5home.util.FileUtils;

import org.json.JSONObject;

class DynamicResultHandler extends Handler {

    final AddDynamicActivity activity;

    DynamicResultHandler(AddDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            int what = msg.what;
            if(what == BaiduLocation.WHAT_LOCATION_OK){
                activity.location = (BDLocation) msg.obj;
                activity.address = activity.location.getAddrStr();
                // The address view is only overwritten with a non-empty address; a null address
                // string would throw here and be swallowed by the catch.
                if (!activity.address.isEmpty()) {
                    activity.addressText.setText(activity.address);
                }
            }else{
                JSONObject jsonObject = (JSONObject) msg.obj;
                switch (what) {
                    case 25:
                        // 发表动态结果
                        activity.dismissLoading();
                        if (jsonObject.getString("status").equals("111")) {
                            AppUtils.showToastRes(activity, R.string.dynamic_send_succ);
                            activity.finish();

                            // All three keys are read before any rename, so a reply missing any of
                            // them throws JSONException and skips every rename, after the activity
                            // has already been finished.
                            String imgs = jsonObject.getString("img_name");
                            String videos = jsonObject.getString("vdo_name");
                            String audios = jsonObject.getString("ado_name");
                            if (!TextUtils.isEmpty(audios)) {
                                FileUtils.renameFile(AppUtils.getFileName(activity.mediaPath), audios);
                            }
                            // 文件更名
                            if (!TextUtils.isEmpty(imgs)) {
                                FileUtils.renameFile(AppUtils.getFileName(activity.mediaPath), imgs);
                            }
                            if (!TextUtils.isEmpty(videos)) {
                                FileUtils.renameFile(AppUtils.getFileName(activity.mediaPath), videos);
                            }
                        } else {
                            // A failed post removes the local media file before the error is
                            // shown.
                            FileUtils.deleteFile(activity.mediaPath);
                            AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, Integer.parseInt(jsonObject.getString("status"))));
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }
}
