/*
 * A Runnable that refreshes the recorder's storage hint when run.
 */
package com.pd.d5home.ui.activity;

class RecorderRefreshTask implements Runnable {

  final RecorderActivity activity;

  RecorderRefreshTask(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showStorageHint();
  }
}
