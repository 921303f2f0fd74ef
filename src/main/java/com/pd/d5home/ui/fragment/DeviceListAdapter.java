/*
 * Feeds the device fragment's shared device list into a grid, one cell per device, and reuses cell
 * views through a holder stored as the view tag. For type 0 devices, the cell shows an online
 * socket icon with on/off and lock badges when TCP or UDP reports the device online; otherwise it
 * shows an offline icon and hides the badges. Clicking a cell opens that device's control screen.
 */
package com.pd.d5home.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

class DeviceListAdapter extends BaseAdapter {

	final DeviceFragment deviceFragment;

	DeviceListAdapter(DeviceFragment deviceFragment) {
		this.deviceFragment = deviceFragment;
	}

	@Override
	public int getCount() {

		// A null list yields an empty grid instead of failing.
		return deviceFragment.list == null ? 0 : deviceFragment.list.size();
	}

	@Override
	public Object getItem(int i) {

		return deviceFragment.list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parentView) {
		// 获取该项的对象
		int deviceType = deviceFragment.list.get(i).getDeviceType();
		boolean isUDPOnline = deviceFragment.list.get(i).isUdpOnLine();
		boolean isTCPOnline = deviceFragment.list.get(i).isTcpOnLine();
		String deviceName = deviceFragment.list.get(i).getDeviceName();

		DeviceViewHolder deviceViewHolder = null;
		// Only a fresh view is inflated and has its child views looked up; recycled views return
		// the cached holder.
		if (view == null) {
			// 获取该项的视图
			view = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.device_grid_item, parentView, false);
			deviceViewHolder = new DeviceViewHolder(deviceFragment);
			deviceViewHolder.icon = (ImageView) view.findViewById(R.id.ivImg);
			deviceViewHolder.onOffIcon = (ImageView) view.findViewById(R.id.ivOnOffImg);
			deviceViewHolder.lockIcon = (ImageView) view.findViewById(R.id.ivLockImg);
			deviceViewHolder.nameText = (TextView) view.findViewById(R.id.tvName);
			deviceViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
			view.setTag(deviceViewHolder);
		} else {
			deviceViewHolder = (DeviceViewHolder) view.getTag();
		}

		// Set on every bind because a recycled view may now show a different position.
		deviceViewHolder.itemLayout.setOnClickListener(new DeviceItemClickListener(this, i));

		if (deviceType == 1) {

		} else if (deviceType == 2) {

		} else if (deviceType == 0) {

			// TCP presence is checked first; UDP presence alone also counts as online.
			if (isTCPOnline) {

				updateOnlineState(deviceViewHolder, i);

			} else {

				if (!isTCPOnline && isUDPOnline) {
					updateOnlineState(deviceViewHolder, i);

				} else {
					// 重置
					deviceViewHolder.icon.setImageResource(R.drawable.bg_offline_socket);
					deviceViewHolder.onOffIcon.setVisibility(View.GONE);
					deviceViewHolder.lockIcon.setVisibility(View.GONE);
				}

			}

		}
		// The name is set for every device type.
		deviceViewHolder.nameText.setText(deviceName);

		return view;
	}

	/**
	 * 刷新在线状态
	 */
	public void updateOnlineState(DeviceViewHolder deviceViewHolder, int i) {

		boolean onOffState = false;
		// Without a Find record, the switch badge shows off even if the stored on/off flag is set.
		if (deviceFragment.list.get(i).getFind() != null) {
			onOffState = deviceFragment.list.get(i).isOnOff();
		}
		boolean isLocked = deviceFragment.list.get(i).isLocked();

		deviceViewHolder.icon.setImageResource(R.drawable.socket_online);
		deviceViewHolder.onOffIcon.setVisibility(View.VISIBLE);
		// The lock badge is set both ways because views are reused across devices.
		if (isLocked) {
			deviceViewHolder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			deviceViewHolder.lockIcon.setVisibility(View.GONE);
		}
		if (onOffState) {
			deviceViewHolder.onOffIcon.setImageResource(R.drawable.device_state_on);
		} else {
			deviceViewHolder.onOffIcon.setImageResource(R.drawable.device_state_off);
		}

	}

}
