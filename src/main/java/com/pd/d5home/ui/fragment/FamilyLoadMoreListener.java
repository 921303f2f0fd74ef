/*
 * On load-more, requests the page after currentPage with the size set by the last filter, e.g.
 * currentPage 2 fetches page 3.
 */
package com.pd.d5home.ui.fragment;

import com.pd.d5home.app.AppManager;

class FamilyLoadMoreListener implements com.uit.pullrefresh.a.a_2 {

	final FamilyFragment familyFragment;

	FamilyLoadMoreListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void a() {

		AppManager.getInstance().getRequester().requestNews(familyFragment.currentPage + 1, familyFragment.pageSize);
	}
}
