/*
 * Calls the activity's goToLoading when the view this listener is attached to is tapped.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

class UpdateTipClickListener implements View.OnClickListener
{
	final UpdateTipActivity activity;

	UpdateTipClickListener(UpdateTipActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.goToLoading();
	}
}
