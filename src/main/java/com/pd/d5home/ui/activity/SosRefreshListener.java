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

		// A pull-to-refresh request asks for currentPage.
		AppManager.getInstance().getScanner().requestPagedList(activity.currentPage);

	}

}
