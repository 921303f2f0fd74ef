/*
 * Fetches a drawable for a non-empty URL on a new ImageFetchThread and hands it to the callback
 * through an ImageHandler.
 */
package com.pd.d5home.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

public class AsyncImageLoader
{
  Context context;

  public AsyncImageLoader(Context context)
  {
    this.context = context;
  }

  public void loadImage(String url, ImageView imageView, ImageCallback callback)
  {
    if (!TextUtils.isEmpty(url))
    {
      // ImageHandler binds to the caller's Looper, so loadImage must be called from a Looper
      // thread.
      ImageHandler imageHandler = new ImageHandler(this, callback, imageView, url);
      new ImageFetchThread(this, url, imageHandler).start();
    }
  }
}
