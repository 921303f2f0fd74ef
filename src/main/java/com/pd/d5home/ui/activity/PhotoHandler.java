package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.PhotoItem;
import com.pd.d5home.util.ErrorMessages;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JSON replies for the photo list, delete and reload requests.
 */
class PhotoHandler extends Handler {
	final PhotoActivity activity;

	PhotoHandler(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		JSONObject result = (JSONObject) msg.obj;

		try {
			switch (what) {
			case 21:
				// Any reply to the list ends the loading shown when the screen opened.
				activity.dismissLoading();
				if (result.getString("status").equals("111")) {

					int totalPage = result.getInt("total_page");
					int page = result.getInt("page");
					// This count is shared globally and feeds the 400 photo limit checks.
					HomeActivity.photoCount = result.getInt("count_num");

					String datastr = result.getString("data");
					Gson gson = new Gson();
					// The element type comes from a TypeToken subclass, so Gson builds PhotoItem
					// objects rather than maps.
					List<PhotoItem> photoItems = gson.fromJson(datastr,
							new PhotoItemListTypeToken(this).getType());

					activity.appendPhotos(photoItems, page, totalPage);
				} else {
					AppUtils.showToast(
							activity,
							ErrorMessages.getErrorMessage(activity,
									Integer.parseInt(result.getString("status"))));
				}
				break;
			// 删除照片
			case 23:
				if (result.getString("status").equals("111")) {
					AppUtils.showToast(activity, activity.getResources()
							.getString(R.string.delete_ok));
					// currentItem is set when deletion is confirmed; it is cleared here so a
					// repeated reply does not remove another item.
					if (activity.currentItem != null) {
						activity.photoItems.remove(activity.currentItem);
						activity.currentItem = null;
						activity.adapter.notifyDataSetChanged();
					}

				} else {
					AppUtils.showToast(
							activity,
							ErrorMessages.getErrorMessage(activity,
									Integer.parseInt(result.getString("status"))));
				}
				break;
			case 2003:
				try {
					// A non-success status leaves the screen unchanged; a JSON error still falls
					// through to reinitialise it.
					if (!result.getString("status").equals("111")) {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				activity.initViews();
				activity.initData();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
