/*
 * On pull-to-refresh, reloads news from page 0 with the page size chosen by the current filter.
 */
package com.pd.d5home.ui.fragment;

import com.pd.d5home.app.AppManager;

class FamilyRefreshListener implements com.uit.pullrefresh.a.b {

	final FamilyFragment familyFragment;

	FamilyRefreshListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void a() {
		AppManager.getInstance().getRequester().requestNews(0, familyFragment.pageSize);
	}

}
