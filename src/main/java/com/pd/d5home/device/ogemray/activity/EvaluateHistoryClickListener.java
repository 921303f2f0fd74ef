/*
 * A tap opens the evaluation history list, passing this result's deviceId under the extra key
 * device_id.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.view.View;

class EvaluateHistoryClickListener implements View.OnClickListener {

	final EvaluateResultActivity activity;
	
	EvaluateHistoryClickListener(EvaluateResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, EvaluateListActivity.class);
		intent.putExtra("device_id", activity.deviceId);
		activity.startActivity(intent);
	}
	
}
