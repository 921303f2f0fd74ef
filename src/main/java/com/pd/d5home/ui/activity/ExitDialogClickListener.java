/*
 * Closes the recorder activity when the exit dialog is answered, whichever button was pressed.
 */
package com.pd.d5home.ui.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
  final RecorderActivity activity;

  ExitDialogClickListener(RecorderActivity myActivity) {
    activity = myActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
