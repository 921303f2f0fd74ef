package com.pd.d5home.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ignores item taps.
 */
class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectActivity activity;

	EmptyItemClickListener(PhotoSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
