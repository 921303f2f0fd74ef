/*
 * Weekday picker for a schedule. WeekScheduleHelper turns the week value from the MSG_INIT_WEEK
 * extra into a Week list, which WeekListAdapter shows in a ListView. Item taps and the confirm and
 * cancel texts go to separate listener classes.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.device.util.WeekScheduleHelper;
import com.pd.d5home.device.ogemray.bean.Week;
import com.pd.d5home.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 时间列表设置界面
 */
public class DeviceWeekListActivity extends BaseActivity implements View.OnClickListener{
	private TextView confirmText, cancelText;
	private ListView weekListView;
	Intent intent;
	ArrayList<Week> weekList;
	WeekListAdapter adapter;	
	DeviceStore cacheStore = AppManager.getInstance().getCacheStore();
	WeekScheduleHelper weekHelper;
	private void loadWeeks(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing extra builds the list from
		// 0.
		int value = extras.getInt("MSG_INIT_WEEK");
		weekHelper = new WeekScheduleHelper();
		weekList = weekHelper.getWeekList(value);
	}
	
	private void bindViews(){
		confirmText = (TextView) findViewById(R.id.tvConform);
		cancelText = (TextView) findViewById(R.id.tvCancel);
		confirmText.setOnClickListener(clickListener);
		cancelText.setOnClickListener(clickListener);
		
		weekListView = (ListView) findViewById(R.id.lvWeek);
		adapter = new WeekListAdapter(this);
		weekListView.setAdapter(adapter);
		weekListView.setOnItemClickListener(new WeekItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_week_list);
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// Weeks are loaded before bindViews, so weekList is set before the adapter and listeners
		// are created.
		loadWeeks();
		bindViews();
	}
	
	/**
	 * One listener instance serves both confirm and cancel. It is assigned during construction,
	 * before bindViews attaches it.
	 */
	private View.OnClickListener clickListener = new WeekSetClickListener(this);
}
