package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.FeedbackEntity;
import com.pd.d5home.util.ErrorMessages;

import java.util.List;

import org.json.JSONObject;

/**
 * Replies for FeedbackActivity: a sent question (38) reloads the conversation, which (39) then
 * replaces the list.
 */
class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject json = (JSONObject) msg.obj;
			// Read before the switch; a reply without "status" ends in the catch and changes
			// nothing.
			boolean ok = json.getString("status").equals("111");
			switch (msg.what) {
			case 38:
				// Dismissed first, on success and failure alike.
				activity.dismissLoading();
				if (ok) {
					AppUtils.showToastRes(activity, R.string.feedback_succ);
					activity.feedbackEdit.setText("");
					// The sent question appears once the reloaded list (39) arrives.
					activity.loadFeedback();
				} else {
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(activity,
							Integer.parseInt(json.getString("status"))));
				}
				break;
			case 39:
				// A failed 39 leaves the list as it was.
				if (ok) {
					List<FeedbackEntity> list = new Gson().fromJson(json.getString("data"),
							new TypeToken<List<FeedbackEntity>>() {}.getType());
					// Cleared before the fill, so a null parse result leaves the list empty rather
					// than stale.
					activity.feedbackList.clear();
					if (list != null) {
						activity.feedbackList.addAll(list);
					}
					activity.adapter.notifyDataSetChanged();
				}
				break;
			}
		} catch (Exception e) {
			AppUtils.debugLog(e.toString());
		}
	}
}
