/*
 * Passes every message on HomeActivity's handler to handleResponse; a JSONException thrown there
 * is printed and that message is dropped.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class HomeMessageHandler extends Handler {
	
	final HomeActivity activity;
	
	HomeMessageHandler(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			activity.handleResponse(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
