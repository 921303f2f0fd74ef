/*
 * Runs on CameraHolder's background looper and handles message 1, the delayed release request:
 * under the holder's lock it calls releaseCamera only while openCount is 0, and it ignores every
 * other message.
 */
package com.pd.d5home.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHandler extends Handler
{
  final CameraHolder holder;

  public CameraHandler(CameraHolder holder, Looper looper)
  {
    super(looper);
    this.holder = holder;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1:
    }
    synchronized (this.holder)
    {
      if (this.holder.openCount == 0)
        this.holder.releaseCamera();
    }
  }
}
