/*
 * Caches one grid cell's child views, so DeviceListAdapter looks them up once per inflated view
 * instead of on every bind.
 */
package com.pd.d5home.ui.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeviceViewHolder {

	final DeviceFragment deviceFragment;

	DeviceViewHolder(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	ImageView icon;
	ImageView onOffIcon;
	ImageView lockIcon;
	TextView nameText;
	RelativeLayout itemLayout;
}
