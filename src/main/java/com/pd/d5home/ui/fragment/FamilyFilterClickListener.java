/*
 * Applies a news filter chosen from the family popup. It sets the heading text, stores a page size
 * in the fragment and requests page 0 with that size, then closes the popup. FamilyRefreshListener
 * and FamilyLoadMoreListener reuse the stored pageSize.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

class FamilyFilterClickListener implements View.OnClickListener {

	final FamilyFragment familyFragment;

	FamilyFilterClickListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llXSAll:
			familyFragment.dynamicView.setText(R.string.home_dynamic);
			// Kept equal to the request's second argument, so later refreshes and page loads use
			// the same value.
			familyFragment.pageSize = 8;
			AppManager.getInstance().getRequester().requestNews(0, 8);
			break;
		case R.id.llXSLiuYan:
			familyFragment.dynamicView.setText(R.string.home_sx_liuyan);
			familyFragment.pageSize = 6;
			AppManager.getInstance().getRequester().requestNews(0, 6);
			break;
		case R.id.llXSPhoto:
			familyFragment.dynamicView.setText(R.string.home_sx_photo);
			familyFragment.pageSize = 3;
			AppManager.getInstance().getRequester().requestNews(0, 3);
			break;
		case R.id.llXSDevice:
			familyFragment.dynamicView.setText(R.string.home_sx_device);
			familyFragment.pageSize = 2;
			AppManager.getInstance().getRequester().requestNews(0, 2);
			break;
		case R.id.llXSSOS:
			familyFragment.dynamicView.setText(R.string.home_sx_sos);
			familyFragment.pageSize = 1;
			AppManager.getInstance().getRequester().requestNews(0, 1);
			break;
		// Unknown ids change nothing but still close the popup below.
		default:
			break;

		}
		familyFragment.filterPopup.dismiss();
	}

}
