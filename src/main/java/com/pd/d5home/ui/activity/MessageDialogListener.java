package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

/**
 * Shows message in a dialog with OK and cancel buttons. buttonResId is passed through to the OK
 * handler.
 */
class MessageDialogListener implements View.OnClickListener {

	final AddDeviceListAdapter owner;
	private final String message;
	private final int buttonResId;
	
	MessageDialogListener(AddDeviceListAdapter owner,String message,int buttonResId) {
		this.owner=owner;
		this.message=message;
		this.buttonResId=buttonResId;
	}
	
	@Override
	public void onClick(View v) {
		ModifyNameDialog underlyerDialog =new ModifyNameDialog(owner.activity);
        underlyerDialog.setName(message);
        // A touch outside the dialog dismisses it, just as cancel does.
        underlyerDialog.setCanceledOnTouchOutside(true);
        underlyerDialog.setRightButton(android.R.string.ok,new DeviceNicknameClickListener(this,buttonResId,underlyerDialog));
        underlyerDialog.setLeftButton(android.R.string.cancel, new CancelDialogClickListener(this, underlyerDialog));
        underlyerDialog.show();
	}

}
