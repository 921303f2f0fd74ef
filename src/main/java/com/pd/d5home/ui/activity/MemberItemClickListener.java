/*
 * Records which member row was tapped, then redraws the list so the adapter moves the highlight to
 * that row.
 */
package com.pd.d5home.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final SelectMemberActivity activity;

	MemberItemClickListener(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.selectedPosition = position;
		activity.adapter.notifyDataSetChanged();

	}

}
