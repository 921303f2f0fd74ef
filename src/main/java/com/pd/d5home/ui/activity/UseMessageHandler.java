/*
 * Processes JSON replies delivered as Messages, where what selects the branch and obj is a
 * JSONObject with status and data fields. One branch turns per-day counts into the activity's
 * check grid, picks a selected day and requests that day's uses. The other branch parses a use
 * list and passes it to the activity. Any other status is shown as an error toast.
 */
package com.pd.d5home.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.Check;
import com.pd.d5home.entity.Use;
import com.pd.d5home.entity.UseCheck;
import com.pd.d5home.support.CheckListBuilder;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.ErrorMessages;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UseMessageHandler extends Handler {

	final UseActivity activity;
	
	UseMessageHandler(UseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int what=msg.what;
		JSONObject obj=(JSONObject) msg.obj;
		
		try {
			switch (what) {
			case 30:
				if (obj.getString("status").equals("111")) {
                    String data = obj.getString("data");
                    Gson gson = new Gson();
                    List<UseCheck> checks =gson.fromJson(data,
            				new CheckListTypeToken(this).getType());
                    // Days with a positive count are joined into a comma-terminated string for
                    // CheckListBuilder. For example, entries (a, 2), (b, 0), (c, 1) give "a,c,".
                    String days = "";
                    for (UseCheck uCheck : checks) {
    					if (uCheck.getNum() > 0) {
    						days = days + uCheck.getDay() + ",";
    					}
    				}
                    
                    activity.checks=new CheckListBuilder().buildCheckList(days, 15);
                    
                    // The loop keeps overwriting the selection, so the last Check that has data
                    // becomes selected.
                    for(Check check:activity.checks){
                    	if(check.isHave()){
                    		activity.check=check;
                    	}
                    }
                    
                    // This runs only when nothing is selected yet, so an earlier selection
                    // survives when no day has data. Otherwise the latest dated Check is chosen,
                    // skipping undated cells at the end.
                    if(activity.check==null){
                    	 for (int i=activity.checks.size()-1;i>=0;i--) {
                         	if(activity.checks.get(i).getDate()!=null){
                         		activity.check=activity.checks.get(i);
                         		break;
                         	}
                         }
                    }
                    
                    
                    
                    activity.gridAdapter.notifyDataSetChanged();
                    
                    // activity.check is still null here only if no Check has a date.
                    String time = DateUtils.formatDate(activity.check.getDate(), "yyyy-MM-dd");
                    
                    AppManager.getInstance().getRequester().requestUseDay(time,activity.userId);
				} else {
					AppUtils.showToast(activity,ErrorMessages.getErrorMessage(activity,Integer.parseInt(obj.getString("status"))));
				}
				break;
			case 31:
				if (obj.getString("status").equals("111")) {
                    String data = obj.getString("data");
                    Gson gson = new Gson();
                    List<Use> uses =gson.fromJson(data,
            				new UseListTypeToken(this).getType());
                    
                    activity.showUses(uses);
				} else {
					AppUtils.showToast(activity,ErrorMessages.getErrorMessage(activity,Integer.parseInt(obj.getString("status"))));
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
