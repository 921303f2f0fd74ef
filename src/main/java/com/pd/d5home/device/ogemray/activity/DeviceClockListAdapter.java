/*
 * Feeds the clock list from the list screen's timerItems and binds each timer into a swipe row
 * wrapping the inflated item layout. A row's view holder is stored as its tag so recycled rows
 * skip the view lookups. Each bind reattaches the item to its current row and gives that row a
 * fresh switch listener for the item.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pd.d5home.R;
import com.pd.d5home.device.ogemray.widget.SwipeMenuLayout;
import com.pd.d5home.util.TimeFormatter;

import java.util.Date;

class DeviceClockListAdapter extends BaseAdapter {

	final DeviceClockListActivity activity;
	
	private LayoutInflater layoutInflater;
	
	DeviceClockListAdapter(DeviceClockListActivity activity) {
		this.activity = activity;
		layoutInflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		// Before the first settings reply timerItems is null, so the list shows as empty instead
		// of failing.
		return activity.timerItems == null ? 
				 0 
				 : activity.timerItems.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.timerItems == null ?
					null 
					: this.activity.timerItems.get(index) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override 
	public View getView(int index, View view, ViewGroup itemGroup) {
		SwipeMenuLayout itemLayout = (SwipeMenuLayout) view;
		DeviceClockViewHolder viewHolder;
		
		// A new row is built as a SwipeMenuLayout around the inflated content, with the screen as
		// its slide listener and the holder stored as its tag.
		if (itemLayout == null) {
			view = this.layoutInflater.inflate(R.layout.device_clock_grid_item, null);
			itemLayout = new SwipeMenuLayout(activity);
			itemLayout.setContentView(view);
			viewHolder = new DeviceClockViewHolder(activity, itemLayout);
			itemLayout.setOnSlideListener(activity);
			itemLayout.setTag(viewHolder);
		} else {
			viewHolder = (DeviceClockViewHolder) view.getTag();
		}
		
		// getView is only asked for positions below getCount, so timerItems is non-null here.
		DeviceClockItem clockItem = activity.timerItems.get(index);
		clockItem.itemView = itemLayout;
		clockItem.itemView.shrink();
		Date startTime = clockItem.timer.getStartTime();
		Date endDate = clockItem.timer.getEndDate();
		System.out.println("开关命令" + clockItem.timer.getSwitchState());
		// A switch state of 0 shows close then open; any other value shows open then close.
		if(clockItem.timer.getSwitchState() == 0){
			viewHolder.firstOnOffView.setText(activity.getResources().getString(R.string.close));
			viewHolder.secondOnOffView.setText(activity.getResources().getString(R.string.open));
		}else{
			viewHolder.firstOnOffView.setText(activity.getResources().getString(R.string.open));
			viewHolder.secondOnOffView.setText(activity.getResources().getString(R.string.close));
		}
		
		byte weekMask = clockItem.timer.getWeek();
		String cycleText = activity.weekFormatter.formatWeek(weekMask);
		// A use count of 1 marks a one-time timer, so its label replaces the weekday text built
		// from the mask.
		if(clockItem.timer.getUseCount() == 1){
			cycleText = activity.getResources().getString(R.string.device_clock_onetime);
		}
		viewHolder.startTimeView.setText(TimeFormatter.formatTime(startTime));
		viewHolder.stopTimeView.setText(TimeFormatter.formatTime(endDate));
		viewHolder.cycleView.setText(cycleText);
		// A new listener on every bind ties a recycled row's taps to the timer now shown, not the
		// one shown before.
		viewHolder.holder.setOnClickListener(new DeviceClockSwitchClickListener(this, clockItem));
		return itemLayout;
	}

}
