/*
 * A Runnable that disableViewFor posts to give a view back the enabled state it had before that
 * call.
 */
package com.pd.d5home.common;

import android.view.View;

class ViewEnabler implements Runnable {

	private final View view;
	private final boolean enabled;

	ViewEnabler(View v, boolean enabled) {
		this.view = v;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		view.setEnabled(enabled);
	}
}
