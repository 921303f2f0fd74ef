/*
 * Counts down on the EmergencyCallActivity button, writing the title plus the remaining whole
 * seconds on each tick. On finish it hides the loading layout, re-enables the button and restores
 * the plain title.
 */
package com.pd.d5home.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.pd.d5home.R;

class EmergencyCallCountDownTimer extends CountDownTimer
{
	final EmergencyCallActivity activity;
	
    public EmergencyCallCountDownTimer(EmergencyCallActivity context, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = context;
	}

	@Override
    public void onFinish() {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
		
		activity.emergencyButton.setEnabled(true);
		activity.emergencyButton.setText(activity.getResources().getString(R.string.emergency_call_title));
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	// For example, 12500 ms left shows the title followed by (12).
    	activity.emergencyButton.setText(activity.getResources().getString(R.string.emergency_call_title) + "(" + millisUntilFinished / 1000 + ")");
    }
};
