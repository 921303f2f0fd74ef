/*
 * Handles two replies for the track screen on the UI thread. Message 27 carries per-day counts;
 * these become the activity's checks list, decide the selected day and immediately trigger a
 * request for that day's track. Message 28 carries that track, which is parsed and handed to
 * showTracks. Both treat any status other than "111" as an error toast.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.Check;
import com.pd.d5home.entity.Track;
import com.pd.d5home.entity.TrackCheck;
import com.pd.d5home.support.CheckListBuilder;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.ErrorMessages;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TrackHandler extends Handler
{
	final TrackActivity activity;

	TrackHandler(TrackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		int what = msg.what;
		JSONObject returnJObject = (JSONObject) msg.obj;
		switch (what)
		{
		// 获取用户签到日期
			case 27:
				try
				{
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
						Gson gson = new Gson();
						List<TrackCheck> checkNums = gson.fromJson(JSONStr,
								new TrackCheckListType(this).getType());
						// Days with a positive count are joined as "day," pieces. For example,
						// days 3, 5 and 9 with counts 2, 0 and 1 give "3,9,".
						String days = "";
						for (TrackCheck check : checkNums)
						{
							if (check.getNum() > 0)
							{
								days+=check.getDay()+",";
							}
						}
						activity.checks =
								new CheckListBuilder().buildCheckList(days, 15);
						// The loop does not stop at the first match, so the last check that has
						// data ends up selected.
						for (Check check : activity.checks)
						{
							if (check.isHave())
							{
								activity.check = check;
							}
						}
						// This fallback runs only when no day has data and no check was selected
						// earlier; it picks the last entry that has a date.
						if(activity.check==null)
						{
							for(int i=activity.checks.size()-1;i>=0;i--)
							{
								if(activity.checks.get(i).getDate()!=null)
								{
									activity.check = activity.checks.get(i);
									break;
								}
							}
						}
						activity.gridAdapter.notifyDataSetChanged();
						String scanDate = 
								DateUtils.formatDate(activity.check.getDate(), 
										"yyyy-MM-dd");
						AppManager.getInstance().getRequester().requestTrackDay(scanDate, activity.userId);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			break;
			// 获取轨迹
			case 28:
				try
				{
					if (!returnJObject.getString("status").equals("111"))
					{
						AppUtils.showToast(activity, ErrorMessages.getErrorMessage(
								activity,
								Integer.parseInt(returnJObject
										.getString("status"))));
					}
					else
					{
						// When data is null, showTracks is not called.
						if (!returnJObject.isNull("data"))
						{
							String JSONStr = returnJObject.getString("data");
							Gson gson = new Gson();
							List<Track> trackList = gson.fromJson(JSONStr,
									new TrackListType(this).getType());
							activity.showTracks(trackList);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			break;
		}
	}
}
