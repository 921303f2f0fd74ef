/*
 * Applies the device-state filter picked in the drop-down popup. It sets the fragment's
 * filterType, rebuilds the grid through updateView and changes the header text, then closes the
 * popup.
 */
package com.pd.d5home.ui.fragment;

import android.view.View;

import com.pd.d5home.R;

class DeviceFilterListener implements View.OnClickListener {
	
	final DeviceFragment fragment;	
	
	DeviceFilterListener(DeviceFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.llAllDevice:
            // 所有设备
            fragment.filterType = 3;
            // updateView reads filterType to filter the cached list, so it must run after the
            // assignment. The same order holds in the other two cases.
            fragment.updateView();
            fragment.tvTitle.setText(R.string.home_sx_device);
            break;
        case R.id.llOnLineDevice:
            // 在线设备
            fragment.filterType = 1;
            fragment.updateView();
            fragment.tvTitle.setText(R.string.my_zx);
            break;
        case R.id.llOffLineDevice:
            // 离线设备
            fragment.filterType = 2;
            fragment.updateView();
            fragment.tvTitle.setText(R.string.offline);
            break;
        // An unknown id changes neither filter nor title, but the popup below is still dismissed.
        default:
            break;
		}
        fragment.popDeviceMenu.dismiss();
	}

}
