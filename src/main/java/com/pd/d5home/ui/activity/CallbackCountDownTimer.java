/*
 * Counts down on the CallbackActivity button and shows the remaining whole seconds after its
 * title. On finish it hides the loading layout, re-enables the button and restores the plain
 * title.
 */
package com.pd.d5home.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.pd.d5home.R;

class CallbackCountDownTimer extends CountDownTimer
{
	final CallbackActivity activity;
	
    public CallbackCountDownTimer(CallbackActivity context, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = context;
	}

	@Override
    public void onFinish() {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
		
		activity.callbackButton.setEnabled(true);
		activity.callbackButton.setText(activity.getResources().getString(R.string.callback_title));
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	// Integer division truncates, so 4999 ms left shows as (4).
    	activity.callbackButton.setText(activity.getResources().getString(R.string.callback_title) + "(" + millisUntilFinished / 1000 + ")");
    }
};
