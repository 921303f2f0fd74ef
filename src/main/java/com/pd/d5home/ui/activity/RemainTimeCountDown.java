/*
 * Counts down the remaining recording time, writing it into the activity's hint text on each tick.
 * When time runs out it shows zero and goes back.
 */
package com.pd.d5home.ui.activity;

import android.os.CountDownTimer;

import com.pd.d5home.R;
import com.pd.d5home.util.DateUtils;

class RemainTimeCountDown extends CountDownTimer {

	final RecorderActivity activity;

	public RemainTimeCountDown(RecorderActivity recorderActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = recorderActivity;
	}

	@Override
	public void onFinish() {
		activity.remainTimeView.setText(String.format(activity.getResources()
				.getString(R.string.tv_remain_time_hint),
				DateUtils.formatDuration(0)));
		activity.onBackPressed();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.remainTimeView.setText(String.format(activity.getResources()
				.getString(R.string.tv_remain_time_hint),
				DateUtils.formatDuration((int) (millisUntilFinished / 1000L))));
	}
}
