/*
 * Opens AddFamilyMemberActivity from FamilyActivity on a click. Any exception from starting it is
 * swallowed without a message.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;

class FamilyAddClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	FamilyAddClickListener(FamilyActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(activity, AddFamilyMemberActivity.class);
			activity.startActivity(intent);

		} catch (Exception e) {
		}

	}
}
