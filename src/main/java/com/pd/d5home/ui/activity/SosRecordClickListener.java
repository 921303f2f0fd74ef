/*
 * Opens SosDetailActivity for the one SOS record bound at construction, passing it as the
 * "sos_record_entity" extra.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.entity.SosRecordEntity;

class SosRecordClickListener implements View.OnClickListener
{
	final SosRecordAdapter adapter;
	private final SosRecordEntity entity;

	SosRecordClickListener(SosRecordAdapter adapter, SosRecordEntity record)
	{
		this.adapter = adapter;
		entity = record;
	}

	@Override
	public void onClick(View v)
	{
		// Any failure while building or starting the intent is printed, and the tap then does
		// nothing.
		try
		{
			Intent intent = new Intent(adapter.activity, SosDetailActivity.class);
			intent.putExtra("sos_record_entity", entity);
			adapter.activity.startActivity(intent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
