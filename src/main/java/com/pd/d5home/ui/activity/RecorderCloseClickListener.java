/*
 * Handles the recorder screen's close button.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

class RecorderCloseClickListener implements View.OnClickListener {
  final RecorderActivity activity;

  RecorderCloseClickListener(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    RecorderActivity.log.debug("onClick");
    // Setting finishing first makes the recording loop stop and skip counting the current clip. A
    // running recording is stopped before returning; otherwise the activity simply finishes.
    activity.finishing = true;
    if (activity.recording) {
      activity.stopVideoRecordingAndReturn(false);
    } else {
      activity.finish();
    }
  }
}
