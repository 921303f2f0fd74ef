/*
 * Receives a fetched drawable together with the ImageView and URL it was requested for.
 */
package com.pd.d5home.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract interface ImageCallback
{
  public abstract void onImageLoaded(Drawable drawable, ImageView imageView, String url);
}
