package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Baidu map SDK's image handle: a drawable resource id or a ready drawable,
 * resolved when the map draws it.
 */
public class BitmapDescriptor {
	private final int resourceId;
	private Drawable drawable;

	BitmapDescriptor(int resourceId, Drawable drawable) {
		this.resourceId = resourceId;
		this.drawable = drawable;
	}

	/** The image, or null when the resource cannot be loaded. */
	Drawable getDrawable(Context context) {
		if (drawable == null && resourceId != 0) {
			try {
				drawable = context.getResources().getDrawable(resourceId, context.getTheme());
			} catch (RuntimeException e) {
				return null;
			}
		}
		return drawable;
	}
}
