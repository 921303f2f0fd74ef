/*
 * Created on the thread that calls AsyncImageLoader.loadImage, so its messages run there; it
 * treats each message's obj as a drawable and passes it on with the view and URL fixed at
 * construction.
 */
package com.pd.d5home.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler
{
  private final ImageCallback callback;
  final AsyncImageLoader loader;
  private final String url;
  private final ImageView view;

  ImageHandler(AsyncImageLoader loader, ImageCallback callback, ImageView view, String url)
  {
    this.loader = loader;
    this.callback = callback;
    this.view = view;
    this.url = url;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.callback.onImageLoaded((Drawable)message.obj, this.view, this.url);
  }
}
