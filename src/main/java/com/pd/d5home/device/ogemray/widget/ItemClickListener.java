package com.pd.d5home.device.ogemray.widget;

import android.view.View;

/**
 * Callback for a swipe row's slide, with the row and its SwipeMenuLayout slide status.
 */
public interface ItemClickListener {
	void onSlide(View v, int status);
}
