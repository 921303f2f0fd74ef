/*
 * When a() runs, it requests the page after activity.currentPage, so paging goes forward only if
 * the activity advances currentPage as pages arrive.
 */
package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;

class SysMessageLoadMoreListener implements com.uit.pullrefresh.a.a_2
{
	final SysMessageActivity activity;

	SysMessageLoadMoreListener(SysMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		AppManager.getInstance().getRequester().requestSystemMessages(activity.currentPage + 1);
	}
}
