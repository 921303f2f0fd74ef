/*
 * Turns numbered messages from the add-device flow into UI changes on the owning
 * AddDeviceActivity, reading its package-visible views and lists directly. handleMessage runs on
 * the looper of the thread that built the handler, so senders on other threads can post here
 * instead of touching views. The status and toast codes carry a String in msg.obj; the other codes
 * ignore obj and read counts from the activity's lists.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pd.d5home.R;
import com.pd.d5home.plugin.pdcz.AddPDCZDeviceManager;
import com.pd.d5home.support.ActivityRegistry;

import org.json.JSONObject;

class AddDeviceHandler extends Handler {

	final AddDeviceActivity activity;

	AddDeviceHandler(AddDeviceActivity context) {
		this.activity = context;
	}

	@Override
	public void handleMessage(Message msg) {

		// Codes not listed here match no case and are ignored.
		switch (msg.what) {
		case 8000:
			activity.uploadingLayout.setVisibility(View.GONE);
			activity.findViewById(R.id.btn_ok).setEnabled(true);

			// Each failed entry's MAC and step go only to the log; nothing about them is shown to
			// the user.
			for (AddPDCZDeviceManager.FailedFind failedFind : activity.failedDevices) {
				activity.logger.info("failedList:"
						+ failedFind.getFind().getHeaderL().getMac() + ",step:"
						+ failedFind.getStep());
			}
			break;
		case 7000:
			String status = (String) msg.obj;
			activity.uploadingText.setText(status);
			break;
		case 6000:
			String message = (String) msg.obj;
			Toast.makeText(activity.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			break;
		// Shows the pending device count and, when HomeActivity is cached in the registry, sends
		// it code 10015 with status 111. The activity then finishes even if building the JSON
		// threw.
		case 5000:
			activity.uploadingLayout.setVisibility(View.VISIBLE);

			String add_message = String.format(activity.getResources()
					.getString(R.string.add_device_tip6),
					activity.pendingDevices.size());
			Toast.makeText(activity.getApplicationContext(), add_message,
					Toast.LENGTH_SHORT).show();

			try {
				JSONObject response = new JSONObject();
				response.put("status", 111);
				HomeActivity homeActivity = ActivityRegistry
						.getInstance().getCached(HomeActivity.class.getName());
				if (null != homeActivity) {
					homeActivity.onJsonResult(10015,
							response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			break;
		case 4000:
			activity.step2Layout.setVisibility(View.GONE);
			activity.step3Layout.setVisibility(View.GONE);
			activity.step4Layout.setVisibility(View.VISIBLE);
			String tip5 = activity.getResources().getString(
					R.string.find_no_device);
			activity.failedText.setText(tip5);
			break;
		case 3000:
			activity.deviceAdapter.notifyDataSetChanged();
			break;
		case 2000:
			activity.progressBar.setVisibility(View.GONE);
			break;
		// Moves from step 2 to step 3 and fills the tip format with the number of found devices.
		case 1000:
			activity.step2Layout.setVisibility(View.GONE);
			activity.step3Layout.setVisibility(View.VISIBLE);

			String tip6 = String.format(activity.getResources().getString(
					R.string.add_device_tip6), activity.foundDevices.size());

			activity.resultText.setText(tip6);
			activity.deviceAdapter.notifyDataSetChanged();
			break;
		}
	}
}
