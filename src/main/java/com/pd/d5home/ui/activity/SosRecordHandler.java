/*
 * Parses one page of SOS records from the reply to code 35. The records are passed to the record
 * screen together with the page number and the page total.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.SosRecordEntity;
import com.pd.d5home.util.ErrorMessages;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SosRecordHandler extends Handler {

	final SosRecordActivity activity;

	SosRecordHandler(SosRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		JSONObject json = (JSONObject) msg.obj;

		switch (what) {
		case 35:
			try {
				if (json.getString("status").equals("111")) {
					int totalPage = json.getInt("total_page");
					int page = json.getInt("page");
					// The data field is read as a string, and Gson builds a LinkedList from it
					// through SosRecordListType, which carries the element type.
					String records = json.getString("data");
					Gson gson = new Gson();
					List<SosRecordEntity> sosRecords = gson.fromJson(records,
							new SosRecordListType(this).getType());
					activity.addRecords(sosRecords, totalPage, page);
				} else {
					// Only JSONException is caught, so a non-numeric status or a Gson parse error
					// propagates.
					AppUtils.showToast(activity, ErrorMessages.getErrorMessage(
							activity, Integer.parseInt(json.getString("status"))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
