package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;
import com.uit.pullrefresh.a.b;

class SosRefreshListener implements b {

	final SosRecordActivity activity;

	SosRefreshListener(SosRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {

		// A pull-to-refresh request reloads from page 0, which replaces the list.
		AppManager.getInstance().getRequester().requestSosRecords(0);

	}

}
