/*
 * Touch listener that returns true for every event on the filter popup's content and does nothing
 * else.
 */
package com.pd.d5home.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class FilterPopupTouchConsumer implements View.OnTouchListener {
	final FilterPopup popup;

	FilterPopupTouchConsumer(FilterPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
