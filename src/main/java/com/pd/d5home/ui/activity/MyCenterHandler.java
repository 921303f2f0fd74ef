package com.pd.d5home.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.util.ErrorMessages;
import com.pd.d5home.util.FileUtils;

import org.json.JSONObject;

/**
 * Handles JSON replies for the personal center screen; each msg.obj is taken to be a JSONObject.
 */
class MyCenterHandler extends Handler {
	final MyCenterActivity activity;

	MyCenterHandler(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Any exception, including a failed cast or missing key, is only logged, so the loading
		// indicator may stay up.
		try {
			int what = msg.what;
			JSONObject result = (JSONObject) msg.obj;
			switch (what) {
			// 获取用户信息
			case 9:
				// "111" is the success status; any other value must parse as an int to look up the
				// error text, or the catch below swallows it.
				if (!result.getString("status").equals("111")) {
					activity.dismissLoading();
					AppUtils.showToast(
							activity,
							ErrorMessages.getErrorMessage(activity,
									Integer.parseInt(result.getString("status"))));
					return;
				}

				String deviceType = AppUtils.getJsonString(result, "platform");
				activity.myTitleText.setText("( " + deviceType + " )");
				AppManager.getInstance().getMyInfo().setDeviceType(deviceType);

				// 位置
				String time = AppUtils.getJsonString(result, "track_time");
				String addr = AppUtils.getJsonString(result, "track_address");
				activity.locationText.setText(addr);
				activity.locationTimeText.setText(AppUtils
						.formatTimeAgo(time));

				String headPath = AppUtils.getJsonString(result, "user_head");
				if (!TextUtils.isEmpty(headPath)) {
					String url = RestApi.getHostUrl() + headPath;
					// Loads the avatar from the host URL plus the relative path returned by the
					// server.
					ImageLoader.getInstance().displayImage(
							url,
							activity.headImage,
							activity.displayOptions);
				} else {
					activity.headImage.setImageResource(R.drawable.defult_head);
				}

				String appTime = AppUtils.getJsonString(result, "use_time");
				String appName = AppUtils.getJsonString(result, "use_name");
				String appStatus = AppUtils.getJsonString(result, "use_state");
				activity.appNameText.setText(appName + " : " + appStatus);
				activity.appTimeText.setText(AppUtils
						.formatTimeAgo(appTime));

				String appPackage = AppUtils.getJsonString(result, "use_app");

				Drawable appIcon = AppUtils
						.getAppIcon(activity, appPackage);
				// A null icon leaves whatever drawable the view already shows.
				if (appIcon != null)
					activity.appIconImage.setImageDrawable(appIcon);

				activity.dismissLoading();
				break;
			case 20:
				if (result.getString("status").equals("111")) {
					AppUtils.showToastRes(activity,
							R.string.my_center_head_succ);

					// The server's filename is stored globally before renaming the local image, so
					// HomeActivity sees the new name.
					HomeActivity.userHead = result.getString("filename");

					FileUtils.renameFile(activity.imagePath,
							HomeActivity.userHead);

					HomeActivity homeActivity = ActivityRegistry
							.getInstance().getCached(
									HomeActivity.class.getName());
					// The home screen is only notified if it is still cached in the registry.
					if (homeActivity != null) {
						homeActivity.onJsonResult(20, result);
					}
				} else {
					AppUtils.showToast(
							activity,
							ErrorMessages.getErrorMessage(activity,
									Integer.parseInt(result.getString("status"))));
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			AppUtils.debugLog(ex.getMessage());
			ex.printStackTrace();
		}

	}
}
