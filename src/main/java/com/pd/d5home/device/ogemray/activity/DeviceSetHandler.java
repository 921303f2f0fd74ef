/*
 * Handles messages for the device settings screen. Code 22 carries a String that is shown as a
 * toast; it is posted by the TCP and UDP listeners. Code 101 is the delete reply, 105 the rename
 * reply, and any other code goes to activity.handleResult. For 101 and 105, status "111" means
 * success.
 */
package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class DeviceSetHandler extends Handler {
    final DeviceSetActivity activity;

    DeviceSetHandler(DeviceSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject jsonObject = null;
        // Every code other than 22 must carry a JSONObject in obj; this cast runs before the try
        // block.
        if (msg.what != 22) {
            jsonObject = (JSONObject) msg.obj;
        }

        try {
            switch (msg.what) {

                case 22:
                    Toast.makeText(this.activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case 101:
                    // A non-"111" status is parsed as an int to look up its error text; a
                    // non-numeric status throws NumberFormatException, which the catch below
                    // swallows.
                    if (!jsonObject.getString("status")
                            .equals("111")) {
                        AppUtils.showToast(this.activity,
                                ErrorMessages.getErrorMessage(activity,
                                        Integer.parseInt(jsonObject.getString(
                                                "status"))));
                    } else {
                        // On success the device is dropped from the cache before the screens
                        // close, so the list does not show it again.
                        AppManager.getInstance().getCacheStore().removeDevice(this.activity.scanResult);
                        AppUtils.showToastRes(activity, R.string.device_delete_succ);
                        if (activity.dialog != null && activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        activity.exitActivities();
                    }
                    break;

                // Rename reply: the cached name is changed only on success, using the name kept in
                // activity.pendingName.
                case 105:
                    if (!jsonObject.getString("status")
                            .equals("111")) {                                                                                   /* 修改设备名称的返回处理 */
                        AppUtils.showToastRes(activity, R.string.device_rename_fail);
                    } else {
                        AppUtils.showToastRes(activity, R.string.device_rename_succ);
                        AppManager.getInstance().getCacheStore().renameDevice(activity.scanResult, activity.pendingName);
                        AppUtils.showToastRes(activity, R.string.device_rename_succ);
                    }
                    break;
                default:
                    // Any other code, for example one for a reply not handled here, is passed
                    // whole to the activity.
                    activity.handleResult(msg);
                    break;
            }
        } catch (Exception e) {
            // JSON and parse errors are only printed, so a malformed reply shows nothing to the
            // user.
            e.printStackTrace();
        }

    }
}
