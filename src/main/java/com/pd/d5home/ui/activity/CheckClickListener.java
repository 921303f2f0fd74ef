/*
 * Handles a tap on a day cell in the check grid. The Check tagged on the cell becomes the
 * activity's selected check, and the grid redraws so the highlight moves. The date label then
 * shows the full date.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.Check;
import com.pd.d5home.util.DateUtils;

class CheckClickListener implements View.OnClickListener {

	final UseCheckAdapter adapter;
	
	CheckClickListener(UseCheckAdapter adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View v) {
		Check check=(Check) v.getTag();
		adapter.activity.check=check;
		adapter.activity.gridAdapter.notifyDataSetChanged();
		String month = DateUtils.formatDate(check.getDate(), "yyyy-MM-dd");
		adapter.activity.monthText.setText(month);
		// Only days flagged as having data request that day's uses. Other days show the no-data
		// notice and hide the list.
		if(check.isHave()){
            adapter.activity.noDataText.setVisibility(View.GONE);
            String time =DateUtils.formatDate(check.getDate(),"yyyy-MM-dd");
            AppManager.getInstance().getRequester().requestUseDay(time,adapter.activity.userId);
        }else{
        	adapter.activity.noDataText.setVisibility(View.VISIBLE);
        	adapter.activity.listView.setVisibility(View.GONE);
        }
	}
	
}
