package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;

/**
 * Load more asks for the page after the activity's current page.
 */
class SosLoadMoreListener implements com.uit.pullrefresh.a.a_2 {

	final SosRecordActivity activity;

	SosLoadMoreListener(SosRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// currentPage is not changed here, so repeated calls before a reply ask for the same page.
		AppManager.getInstance().getRequester().requestSosRecords(activity.currentPage + 1);
	}

}
