package com.pd.d5home.ui.activity;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes the captured bitmap and posts the outcome to the activity's result handler.
 */
class ScanDecodeRunnable implements Runnable {
	final MipcaActivityCapture activity;

	ScanDecodeRunnable(MipcaActivityCapture captureActivity) {
		activity = captureActivity;
	}

	@Override
	public void run() {
		Result result = activity.decodeBitmap(activity.scanBitmap);
		Message message;

		// A null result means decoding failed, so what 303 is sent with a fixed failure text
		// instead of what 300.
		if (result != null) {
			message = activity.resultHandler.obtainMessage();
			message.what = 300;
			message.obj = result.getText();
			activity.resultHandler.sendMessage(message);
		} else {
			message = activity.resultHandler.obtainMessage();
			message.what = 303;
			message.obj = "Scan failed!";
			activity.resultHandler.sendMessage(message);
		}
	}
}
