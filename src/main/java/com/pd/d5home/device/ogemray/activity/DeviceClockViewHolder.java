/*
 * Looks up a clock row's views by id once, when the row is built; the adapter keeps the holder as
 * the row's tag and rebinds recycled rows through it.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;

class DeviceClockViewHolder {
	final DeviceClockListActivity activity;
	
	TextView startTimeView;
	TextView stopTimeView;
	TextView cycleView;
	TextView  firstOnOffView;
	TextView secondOnOffView;
	RelativeLayout itemLayout;
	public ViewGroup holder;
	DeviceClockViewHolder(DeviceClockListActivity activity, View view) {
		this.activity = activity;
		this.startTimeView = (TextView) view.findViewById(R.id.tvClockStart);
		this.stopTimeView = (TextView) view.findViewById(R.id.tvClockStop);
		this.firstOnOffView = (TextView) view.findViewById(R.id.tvFirstOnOff);
		this.secondOnOffView = (TextView) view.findViewById(R.id.tvSecondOnOff);
		this.cycleView = (TextView) view.findViewById(R.id.tvClockCycle);
		this.itemLayout = (RelativeLayout) view.findViewById(R.id.rlClockListItem);
		// The adapter attaches the switch listener to this group, so taps inside it act on the
		// row's timer.
		this.holder = (ViewGroup) view.findViewById(R.id.holder);
	}
}
