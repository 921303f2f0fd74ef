/*
 * When a() runs, it requests system messages from page 0, reloading from the start instead of
 * asking for the next page.
 */
package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;

class SysMessageRefreshListener implements com.uit.pullrefresh.a.b {
	final SysMessageActivity activity;

	SysMessageRefreshListener(SysMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		AppManager.getInstance().getRequester().requestSystemMessages(0);
	}
}
