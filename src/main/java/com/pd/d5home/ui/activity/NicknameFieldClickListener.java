/*
 * Opens a rename dialog prefilled with a device nickname. Its confirm button goes to a listener
 * that receives the row position and the dialog, and its cancel button to one that receives the
 * dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

class NicknameFieldClickListener implements View.OnClickListener {

	final AddDeviceListAdapter adapter;
	/**
	 * Nickname and position are captured when the listener is built, so the dialog shows the
	 * values from that row binding.
	 */
	private final String nickname;
	private final int position;

	NicknameFieldClickListener(AddDeviceListAdapter adapter,final String nickname, final int position) {
		this.adapter = adapter;
		this.nickname = nickname;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		ModifyNameDialog dialog = new ModifyNameDialog(adapter.activity);
		dialog.setName(nickname);
		// 点击空白区域是否关闭对话框
		dialog.setCanceledOnTouchOutside(true);
		dialog.setRightButton(android.R.string.ok, new FindNickNameClickListener(this,position,dialog));
		dialog.setLeftButton(android.R.string.cancel, new DialogCancelListener(this,dialog));
		dialog.show();
	}
}
