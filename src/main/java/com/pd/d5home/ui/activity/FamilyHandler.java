/*
 * Routes JSON replies for FamilyActivity by message code, checking each reply's status string
 * against 111. On success a code refreshes the views, finishes the activity, or removes the
 * pending member from FamilyFragment's shared static list and refreshes the adapter. On failure
 * the numeric status becomes a localized error through ErrorMessages. Any exception, including a
 * non-numeric status, is logged and dropped.
 */
package com.pd.d5home.ui.activity;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.fragment.FamilyFragment;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONObject;

class FamilyHandler extends android.os.Handler {

	final FamilyActivity activity;
	
	FamilyHandler(FamilyActivity context) {
		this.activity = context;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			int what = msg.what;
			JSONObject jsonObject = (JSONObject) msg.obj;

			switch (what) {
	    	// On failure code 2001 does nothing visible.
	    	case 2001:
	    		String dismissStatus = jsonObject.getString("status");
				if (dismissStatus.equals("111"))
					activity.initViews();
				break;
			case 48:
				String status = jsonObject.getString("status");
				if (status.equals("111")) {
					AppUtils.showToastRes(activity, R.string.action_succ);
					activity.finish();
				} else {
					// Integer.parseInt throws on a non-numeric status, which lands in the catch,
					// so no toast is shown.
					AppUtils.showToast(activity,
							ErrorMessages.getErrorMessage(activity, Integer.parseInt(status)));
				}
				break;
			// Code 47 handles its reply exactly as code 48 does.
			case 47:
				String rStatus = jsonObject.getString("status");
				if (rStatus.equals("111")) {
					AppUtils.showToastRes(activity, R.string.action_succ);
					activity.finish();
				} else {
					AppUtils.showToast(activity,
							ErrorMessages.getErrorMessage(activity, Integer.parseInt(rStatus)));
				}
				break;
			case 7:
				if (jsonObject.getString("status").equals("111")) {
					// Removes the pending member from the shared list only on success.
					FamilyFragment.familyMembers.remove(activity.pendingRemoval);
					// The adapter is notified after the removal so the list does not keep showing
					// the removed row.
					activity.adapter.notifyDataSetChanged();
					AppUtils.showToastRes(activity, R.string.action_succ);
				} else {
					AppUtils.showToast(activity, 
							ErrorMessages.getErrorMessage(activity, Integer.parseInt(jsonObject
									.getString("status"))));
				}
				break;

			}
		} catch (Exception e) {
			AppUtils.debugLog(e.getMessage());
			e.printStackTrace();
		}
	}
};
