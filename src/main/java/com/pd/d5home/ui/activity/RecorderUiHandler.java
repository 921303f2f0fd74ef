/*
 * Switches the recorder window's keep-screen-on behaviour from messages. Code 4 clears the flag
 * directly, codes 10 and 11 call the activity's keep-on methods, and other codes are only logged.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

@SuppressLint("HandlerLeak")
class RecorderUiHandler extends Handler {
  final RecorderActivity activity;

  RecorderUiHandler(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(final Message msg) {
    RecorderActivity.log.debug("handleMessage");
    switch (msg.what) {
      case 4:
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        break;
      case 10:
        activity.keepScreenOn();
        break;
      case 11:
        activity.keepScreenOnTemporarily();
        break;
    }
  }
}
