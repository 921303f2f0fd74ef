/*
 * Receives the replies for system-message paging on the UI thread and hands each parsed page to
 * the activity.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.SysMsgEntity;
import com.pd.d5home.util.ErrorMessages;

import java.util.LinkedList;

import org.json.JSONObject;

class SysMessageHandler extends Handler
{
	final SysMessageActivity activity;

	SysMessageHandler(SysMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		try
		{
			int total_page = 1;
			int page = 1;
			int what = msg.what;
			// The cast runs before the switch, so every message must carry a JSONObject in obj; a
			// wrong type is caught and printed below.
			JSONObject returnJObject = (JSONObject) msg.obj;
			switch (what)
			{
				case 54:
					// A status other than "111" is parsed as an integer to look up an error text.
					// A non-numeric status throws and is only printed.
					if (!returnJObject.getString("status").equals("111"))
					{
						AppUtils.showToast(activity, ErrorMessages.getErrorMessage(
								activity,
								Integer.parseInt(returnJObject
										.getString("status"))));
					}
					else
					{
						String JSONStr = returnJObject.getString("data");
						total_page = returnJObject.getInt("total_page");
						page = returnJObject.getInt("page");
						Gson gson = new Gson();
						// The data array is read as a LinkedList of SysMsgEntity through
						// SysMessageListType, then passed to the activity together with the
						// server's page and total_page.
						LinkedList<SysMsgEntity> msgs = gson.fromJson(JSONStr,
								new SysMessageListType(this).getType());
						activity.addMessages(msgs, total_page, page);
					}
					break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
