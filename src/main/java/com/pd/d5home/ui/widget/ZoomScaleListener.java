package com.pd.d5home.ui.widget;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step on to the zoom view.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomImageView view;

	ZoomScaleListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// True tells the detector this step was used, so the next factor is measured from here,
		// not from the gesture's start.
		return true;
	}
}
