/*
 * While a control animation runs opPending stays true; at its end the flag clears and the screen
 * redraws its state. On each repeat, the rotation is cancelled once hasState is set.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.animation.Animation;

class DeviceControlAnimationListener implements Animation.AnimationListener {

	final DeviceControlActivity activity;
	
	DeviceControlAnimationListener(DeviceControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.opPending = false;
		activity.updateViewState();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (activity.hasState)
			activity.rotateAnimation.cancel();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.opPending = true;
	}

}
