package com.pd.d5home.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Image view of a fixed size that fits its picture in the centre; two fingers zoom it and one
 * finger drags it.
 */
public class ZoomImageView extends ImageView {
	private final int viewWidth;
	private final int viewHeight;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ZoomImageView(Context context, int width, int height) {
		super(context);
		this.viewWidth = width;
		this.viewHeight = height;
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		// MATRIX is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new picture is refitted, which resets any zoom and drag.
		fitCenter(drawable);
	}

	/**
	 * Scales the picture to fit the view and centres it.
	 */
	private void fitCenter(Drawable drawable) {
		matrix.reset();
		// A drawable without an intrinsic size, such as a colour, keeps the identity matrix.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float w = drawable.getIntrinsicWidth();
			float h = drawable.getIntrinsicHeight();
			// min keeps the whole picture visible. A 1000 × 500 picture in a 400 × 400 view scales
			// by 0.4 to 400 × 200, then moves down by 100.
			float scale = Math.min(viewWidth / w, viewHeight / h);
			matrix.postScale(scale, scale);
			matrix.postTranslate((viewWidth - w * scale) / 2, (viewHeight - h * scale) / 2);
		}
		setImageMatrix(matrix);
	}

	void zoom(float factor, float focusX, float focusY) {
		// Scaling about the focus keeps the point between the fingers in place.
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress is current below.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only one finger outside a pinch drags the picture.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			// Updated on every move, so lifting a finger after a pinch does not make the picture
			// jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Consumes every event, so the view keeps receiving the whole gesture.
		return true;
	}
}
