package com.pd.d5home.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.pd.d5home.R;

/**
 * Counts down while a location request is pending, then enables the locate button again.
 */
class RealtimeLocationCountDownTimer extends CountDownTimer{

	final RealtimeLocationActivity activity;
	
	public RealtimeLocationCountDownTimer(RealtimeLocationActivity realtimeLocationActivity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = realtimeLocationActivity;
	}
	@Override
	public void onFinish() {
		activity.loadingLayout
				.setVisibility(View.INVISIBLE);
		activity.locateButton.setEnabled(true);
		activity.locateButton.setText(activity.getResources().getString(R.string.realtime_loaction));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows the whole seconds left after the label, rounded down.
		activity.locateButton.setText(activity.getResources().getString(R.string.realtime_loaction)+"("
				+ (millisUntilFinished / 1000) + ")");
	}

}
