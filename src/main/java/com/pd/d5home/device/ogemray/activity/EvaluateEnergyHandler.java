package com.pd.d5home.device.ogemray.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.bean.Energy;
import com.pd.d5home.device.ogemray.bean.ErrInfo;
import com.pd.d5home.device.ogemray.bean.SystemSettings;
import com.pd.d5home.util.DateUtils;

import org.json.JSONObject;

/**
 * Handles only message 10016 whose targetUi matches this activity's tag, whose status is a success
 * and whose ERRCODE is 10; any parse or cast failure is printed and the message dropped.
 */
class EvaluateEnergyHandler extends Handler {

	final EvaluateActivity activity;
	
	EvaluateEnergyHandler(EvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject json = (JSONObject) msg.obj;
			if (DateUtils.isEqual(json.getString("targetUi"), activity.TAG)
					&& NetworkUtils.isSuccess(json.getInt("status"))) {
				if (json.getInt("ERRCODE") == ErrInfo.QCA_CONTROL_NO_ERR) {
					switch (msg.what) {
					case 10016:
						SystemSettings settings = (SystemSettings) json.get("SYSSETTINGS");
						Energy energy = (Energy) json.get("ENERGY");
						
						// getPower is an int, so the division by 1000 drops the fraction; the
						// reading is divided before it is shown, stored and charted.
						double power = energy.getPower()/1000;

						// grow the y-axis to twice the current reading, capped at 2500
						if (power >= activity.yMax) {
							activity.yMax = (int) (power * 2);
							if(activity.yMax > 2500) {
								activity.yMax = 2500;
							}
							activity.chartView.setData(
									activity.map, 
									activity.yMax, 
									activity.yMax/2, 
									"", 
									"", 
									(int) power,
									false, 
									true);
							activity.chartView.postInvalidate();
						}
						// The screen's handler shows every reading, and keeps and charts those taken
						// while evaluating.
						activity.handlerUI.sendMessage(activity.handlerUI.obtainMessage(1, (int) power, 0));
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
