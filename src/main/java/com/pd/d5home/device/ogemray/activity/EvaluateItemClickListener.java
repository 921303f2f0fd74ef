/*
 * Opens the result screen for a tapped history row, taking the entity from the view's tag, which
 * the list adapter sets, and sending it as the evaluate_entity extra. A failed cast or start is
 * printed and the tap ignored.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.entity.EvaluateEntity;

class EvaluateItemClickListener implements View.OnClickListener {

	final EvaluateListAdapter adapter;
	
	EvaluateItemClickListener(EvaluateListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		try {
			EvaluateEntity entity = (EvaluateEntity) v.getTag();
			Intent intent = new Intent(adapter.activity, EvaluateResultActivity.class);
			intent.putExtra("evaluate_entity", entity);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
