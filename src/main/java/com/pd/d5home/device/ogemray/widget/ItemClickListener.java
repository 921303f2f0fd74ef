package com.pd.d5home.device.ogemray.widget;

import android.view.View;

/**
 * Callback for a click on a list item, with the view and its position.
 */
public interface ItemClickListener {
	void onItemClick2(View v, int position);
}
