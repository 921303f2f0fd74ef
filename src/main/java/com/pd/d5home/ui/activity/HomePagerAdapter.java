/*
 * Backs the home screen's view pager with HomeActivity's fragments list, so page count and page
 * order follow that list exactly. The state-saving adapter may destroy pages and request them
 * again by position.
 */
package com.pd.d5home.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class HomePagerAdapter extends FragmentStatePagerAdapter {
	
	final HomeActivity activity;

	public HomePagerAdapter(HomeActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
