package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;

/**
 * Pull to refresh reloads from page 0.
 */
class PhotoPullRefreshListener implements com.uit.pullrefresh.a.b {

	final PhotoActivity activity;

	PhotoPullRefreshListener(PhotoActivity photoActivity) {
		activity = photoActivity;
	}

	@Override
	public void a() {
		AppManager.getInstance().getRequester().requestNewsPage(0);
	}
}
