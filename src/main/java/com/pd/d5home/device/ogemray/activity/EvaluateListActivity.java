/*
 * Shows a device's past evaluations. initViews attaches the top-level EvaluateListAdapter and asks
 * the requester for the history of the device_id extra. JSON results are posted to
 * EvaluateListHandler on the main looper, and loadHistory appends parsed entries to list and
 * refreshes the adapter. The inner EvaluateListAdapter binds the same list and colours each score
 * with colorForScore.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.d5home.R;
import com.pd.d5home.entity.EvaluateEntity;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EvaluateListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    // the row adapter whose rows open their result (the inner one below opens nothing)
    private com.pd.d5home.device.ogemray.activity.EvaluateListAdapter adapter;
    /**
     * Backing data for both adapters; in this file only loadHistory fills it.
     */
    List<EvaluateEntity> list = new ArrayList<EvaluateEntity>();
	private Handler handler = new EvaluateListHandler(this);

    /**
     * Parses a JSON array of EvaluateEntity with Gson and appends it, so the same text passed
     * twice shows every entry twice. An empty string leaves the list unchanged, and null throws at
     * isEmpty.
     */
    final void loadHistory(String json){
        if (!json.isEmpty()){
            list.addAll((List<EvaluateEntity>)new Gson().fromJson(json, new TypeToken<List<EvaluateEntity>>() {}.getType()));
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews()
	{
        listView = (ListView) findViewById(R.id.listView);
        adapter = new com.pd.d5home.device.ogemray.activity.EvaluateListAdapter(this);
        setTitleText(getResources().getString(R.string.evaluate_history_data));
        listView.setAdapter(adapter);
        Bundle bundleGet = getIntent().getExtras();
        String deviceId = bundleGet.getString("device_id");
        AppManager.getInstance().getRequester().requestEvaluateHistory(deviceId);
    }
	@Override
	public void onJsonResult(int code, JSONObject json)
	{
		handler.sendMessage(handler.obtainMessage(code, json));

	}

    /**
     * Maps a score to an ARGB colour: 75 and above gives 0xFF46BF3C, 60 to 74 gives 0xFFFFA943,
     * and below 60 gives 0xFFFC7D63; 74, for example, takes the middle colour. The three branches
     * cover every int.
     */
    int colorForScore(int s) {
        int c = 0xFF46BF3C;
        if(s >= 75){
            c = 0xFF46BF3C;
        }else if (s >= 60 && s < 75){
            c = 0xFFFFA943;
        }else if(s < 60){
            c = 0xFFFC7D63;
        }
        return c;
    }

    class EvaluateListAdapter extends BaseAdapter {

    	Context context;

    	EvaluateListAdapter(Context context){
    		this.context = context;
    	}
		@Override
		public int getCount()
		{
			return list.size();
		}

		/**
		 * Returns the position itself rather than the entity; code that needs the data must index
		 * list.
		 */
		@Override
		public Object getItem(int position)
		{
			
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
            // The ViewHolder is stored as the row's tag, so findViewById runs only once for each
            // inflated row.
            ViewHolder viewHolder = null;
            if(convertView == null){
			    convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_history, null);
                viewHolder = new ViewHolder();
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvDayAndTime);
                viewHolder.ratedPowerView = (TextView) convertView.findViewById(R.id.tvGonglv);
                viewHolder.averagePowerView = (TextView) convertView.findViewById(R.id.tvAveGL);
                viewHolder.maxPowerView = (TextView) convertView.findViewById(R.id.tvMaxGl);
                viewHolder.minPowerView = (TextView) convertView.findViewById(R.id.tvMinGL);
                viewHolder.scoreView = (TextView) convertView.findViewById(R.id.tvScore);
                viewHolder.imageBgView = (ImageView) convertView.findViewById(R.id.ivBg);
                convertView.setTag(viewHolder);
    		}else{
                viewHolder = (ViewHolder) convertView.getTag();
    		}
            viewHolder.bindValues(list.get(position));

			return convertView;
		}
		
		class ViewHolder {
			ImageView imageBgView;
			TextView timeView;
			TextView ratedPowerView;
			TextView averagePowerView;
			TextView maxPowerView;
			TextView minPowerView;
			TextView scoreView;
			
			/**
			 * evaluate_score must parse as an int and time as a long, or a NumberFormatException
			 * escapes getView. time is in seconds, so 1000 becomes 1,000,000 ms before it is
			 * formatted as a date in the default time zone.
			 */
			void bindValues(EvaluateEntity ee){
				int score = Integer.parseInt(ee.evaluate_score);

                ratedPowerView.setText(ee.rated_power);
                averagePowerView.setText(ee.average_power);
                minPowerView.setText(ee.min_power);
                maxPowerView.setText(ee.max_power);
                scoreView.setText(ee.evaluate_score);
                scoreView.setBackgroundColor(colorForScore(score));
				Date date = new Date(Long.parseLong(ee.time) * 1000L);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
				timeView.setText(format.format(date));
			}
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initViews then needs extras that carry
        // device_id.
        setContentView(R.layout.evaluate_list);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
