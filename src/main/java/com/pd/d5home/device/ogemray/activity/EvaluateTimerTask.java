package com.pd.d5home.device.ogemray.activity;

import java.util.TimerTask;

/**
 * On the timer's thread each run posts message 9001 to the screen's UI handler, which handles it.
 */
class EvaluateTimerTask extends TimerTask {

	final EvaluateActivity activity;
	
	EvaluateTimerTask(EvaluateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handlerUI.sendMessage(activity.handlerUI.obtainMessage(9001, ""));
	}
	
}
