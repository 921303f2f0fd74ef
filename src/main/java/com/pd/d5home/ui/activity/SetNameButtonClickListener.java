package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

/**
 * Shows the nickname in a dialog with OK and cancel buttons. position is passed through to the OK
 * handler.
 */
class SetNameButtonClickListener implements View.OnClickListener {

	final AddDeviceListAdapter owner;
	private final String nickname;
	private final int position;
	
	/**
	 * position and nickname are fixed when the row is bound.
	 */
	SetNameButtonClickListener(AddDeviceListAdapter owner,String nickname,int position) {
		this.owner=owner;
		this.nickname=nickname;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		ModifyNameDialog dialog =new ModifyNameDialog(owner.activity);
        dialog.setName(nickname);
        // A touch outside the dialog dismisses it, just as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        // The OK listener gets the position and the dialog, to rename the right entry and close
        // the dialog.
        dialog.setRightButton(android.R.string.ok,new DeviceNicknameClickListener(this,position,dialog));
        // Cancel gets only the dialog, to close it.
        dialog.setLeftButton(android.R.string.cancel, new CancelDialogClickListener(this, dialog));
        dialog.show();
	}

}
