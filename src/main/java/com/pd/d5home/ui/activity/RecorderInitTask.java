/*
 * Starts the camera preview and records any failure in the activity's cameraError flag.
 */
package com.pd.d5home.ui.activity;

import android.os.Build;

class RecorderInitTask implements Runnable {

  final RecorderActivity activity;

  RecorderInitTask(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      // The flag is cleared first so an earlier failure does not remain after a successful start.
      activity.cameraError = false;
      activity.startPreview();
    } catch (final Exception ex) {
      // On builds of type "eng" the exception is rethrown wrapped; on other builds only
      // cameraError is set.
      if ("eng".equals(Build.TYPE))
        throw new RuntimeException(ex);
      else {
        activity.cameraError = true;
      }
    }
  }
}
