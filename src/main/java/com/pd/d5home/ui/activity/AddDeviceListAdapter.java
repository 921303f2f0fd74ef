package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.plugin.pdcz.Find;

/**
 * Lists discovered devices with their nicknames, MAC addresses and on/off icons.
 */
class AddDeviceListAdapter extends BaseAdapter {
	final AddDeviceActivity activity;

	AddDeviceListAdapter(AddDeviceActivity addDeviceActivity) {
		activity = addDeviceActivity;
	}

	@Override
	public int getCount() {
		return activity.foundDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.foundDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Find item = activity.foundDevices.get(position);

		// A new holder is built each call but replaced by the tagged one when the view is
		// recycled.
		ViewHolder holder = new ViewHolder(this);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.add_device_list_item, parent, false);
			holder.button = (Button) convertView.findViewById(R.id.btnTest);
			holder.editText = (EditText) convertView.findViewById(R.id.tvName);
			holder.textView = (TextView) convertView.findViewById(R.id.tvMac);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ivImg);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbSelect);
			holder.imageButton = (ImageButton) convertView
					.findViewById(R.id.ibSetName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty field, or a recycled row that showed another device (the test button's tag)
		// for a device without a nickname, gets a default name, the socket label plus position + 1
		// + nicknameOffset; for example offset 2 at position 0 gives label + "3". That name is
		// copied into the device.
		if (holder.editText.getText().toString().trim().equals("")
				|| item.getNickName().equals("") && !item.equals(holder.button.getTag())) {
			holder.editText
					.setText(activity.getResources().getString(
							R.string.device_typename_socket)
							+ (position + 1 + activity.nicknameOffset));
			activity.foundDevices.get(position).setNickName(holder.editText.getText()
					.toString());
		} else {
			// With text present, the device's nickname wins if it is set; otherwise (the same
			// device found again) the row's text becomes the nickname.
			if (!(activity.foundDevices.get(position).getNickName()
					.equals("")))
				holder.editText
						.setText(activity.foundDevices
								.get(position).getNickName());
			else
				activity.foundDevices.get(position).setNickName(holder.editText.getText()
						.toString());
		}

		// Listeners capture the nickname as it is at bind time.
		final String nickname = holder.editText.getText().toString();
		holder.editText.setOnClickListener(new NicknameFieldClickListener(this, nickname, position));
		holder.imageButton.setOnClickListener(new SetNameButtonClickListener(this, nickname, position));
		holder.textView.setText(item.getHeaderL().getMac());
		holder.imageView.setImageResource(item.isOnOff() ? R.drawable.add_chazuo
				: R.drawable.add_chazuo_off);
		holder.button.setTag(item);
		holder.button.setOnClickListener(new DeviceConnectClickListener(this, item, position));
		// The box shows this device's selection; the recycled row's listener is taken off first.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(activity.pendingDevices.contains(item));
		holder.checkBox
				.setOnCheckedChangeListener(new DeviceCheckChangeListener(this, item));
		return convertView;
	}
}
