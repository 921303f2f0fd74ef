package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Delivers the outcome of a QR scan decode to the capture screen on this handler's looper, closing
 * the progress dialog first whatever the result.
 */
class CaptureResultHandler extends Handler {
	final MipcaActivityCapture activity;

	CaptureResultHandler(MipcaActivityCapture captureActivity) {
		activity = captureActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressDialog.dismiss();
		switch (msg.what) {
		// 300 carries the decoded text; 303 carries a failure message to toast.
		case 300:
			activity.analysisResult((String) msg.obj, activity.resultSource);
			break;
		case 303:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
