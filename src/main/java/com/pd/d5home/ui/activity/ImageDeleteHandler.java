/*
 * Handles the result of an image-delete request for ImageViewActivity. On status "111" it shows a
 * toast, tells a cached PhotoActivity through onJsonResult(2003, {"status":111}), and closes the
 * viewer. Any other status shows the error text for that number.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

class ImageDeleteHandler extends Handler {

	final ImageViewActivity activity;
	
	ImageDeleteHandler(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			int action = msg.what;
			JSONObject res = (JSONObject) msg.obj;

			switch (action) {
			// 删除图片的结果
			case 23:
				try {
					// The status is compared as the string "111"; a missing key throws a
					// JSONException, which the catch just below prints.
					if (res.getString("status").equals("111")) {
						AppUtils.showToast(activity, activity.getResources().getString(R.string.delete_ok));
						JSONObject retObj = new JSONObject();
						retObj.put("status", 111);
						// PhotoActivity is looked up by class name in the registry; if none is
						// cached, the update is skipped and the viewer still closes.
						PhotoActivity photoActivity = ActivityRegistry.getInstance().getCached(PhotoActivity.class.getName());
						if (photoActivity != null) {
							photoActivity.onJsonResult(2003, retObj);
						}
						activity.finish();
					} else {
						// A status that is not numeric throws NumberFormatException, which the
						// outer catch prints, so no toast appears.
						String errorMsg = ErrorMessages.getErrorMessage(activity, Integer.parseInt(res.getString("status")));
						AppUtils.showToast(activity, errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
