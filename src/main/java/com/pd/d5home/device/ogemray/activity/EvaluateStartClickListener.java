package com.pd.d5home.device.ogemray.activity;

import android.os.SystemClock;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;

class EvaluateStartClickListener implements View.OnClickListener {

	final EvaluateActivity activity;
	
	EvaluateStartClickListener(EvaluateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// State 1 starts an evaluation and state 3 stops the device and shows the result; any
		// other state ignores the click.
		if (activity.evalState == 1) {
			// Unparsable input leaves power at 0, so an empty field starts with rated power 0 rather
			// than showing the error toast.
			int power = 0;
			try {
				power = Integer.parseInt(activity.input.getText().toString());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (power >= 0 && power <= 2500) {
				activity.ratedPower = power;
				// A rated power of 0 is kept in ratedPower but the chart is given 2 instead.
				if(activity.ratedPower == 0)
					activity.chartView.setEDGL(2);
				else
					activity.chartView.setEDGL(power);
				// The readings already come in: the screen started its session on opening. The
				// static list drops the samples of an earlier run.
				EvaluateActivity.list.clear();
				activity.timer.setBase(SystemClock.elapsedRealtime());
				activity.timer.start();
				activity.startView.setText(R.string.evaluate_running);
				// Moving to state 2 makes further clicks do nothing until something else sets
				// state 3.
				activity.evalState = 2;
				activity.startTime = System.currentTimeMillis()/1000;
				// A locked scan result counts as already finished, and no 10005 device command is
				// dispatched.
				activity.finished = activity.result.isLocked();
				if (!activity.finished) {
					Device device = new Device(10005
							, activity.result, activity.TAG);
					device.setLocked(true);
					DeviceManager.getInstance().dispatch(device);
				}
			} else {
				AppUtils.showToastRes(activity, R.string.evaluate_edgl_error);
			}
		} else if (activity.evalState == 3) {
			activity.stopDevice();
			activity.goToResult();
		}
	}

}
