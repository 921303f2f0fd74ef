/*
 * Calls AppUtils.getAppIcon with the loader's context and URL on its own thread and posts any
 * non-null drawable as message 0 to the handler; a null result sends nothing, so the callback
 * never runs.
 */
package com.pd.d5home.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.pd.d5home.common.AppUtils;

class ImageFetchThread extends Thread
{
  final AsyncImageLoader loader;
  private final Handler mHandler;
  private final String url;

  ImageFetchThread(AsyncImageLoader loader, String url, Handler handler)
  {
    this.loader = loader;
    this.url = url;
    this.mHandler = handler;
  }

  @Override
  public void run()
  {
    Drawable drawable = AppUtils.getAppIcon(this.loader.context, this.url);
    if (drawable != null)
    {
      Message message = this.mHandler.obtainMessage(0, drawable);
      this.mHandler.sendMessage(message);
    }
  }
}
