package com.pd.d5home.ui.activity;

import com.pd.d5home.app.AppManager;

/**
 * Load more asks for the page after the activity's current page.
 */
class PhotoLoadMoreListener implements com.uit.pullrefresh.a.a_2 {

	final PhotoActivity activity;

	PhotoLoadMoreListener(PhotoActivity photoActivity) {
		activity = photoActivity;
	}

	@Override
	public void a() {
		AppManager.getInstance().getRequester().requestNewsPage(activity.page + 1);
	}

}
