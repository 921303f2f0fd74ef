/*
 * Applies the name typed into a ModifyNameDialog to the row at the stored position and keeps the
 * pending list in step. It then posts a message to the activity's handler and closes the dialog.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

/**
 * Saves the dialog's name to the item in foundDevices, then to the first pendingDevices entry whose MAC
 * matches ignoring case.
 */
class FindNickNameClickListener implements View.OnClickListener
{
	final NicknameFieldClickListener owner;
	private final int position;
	private final ModifyNameDialog dialog;

	FindNickNameClickListener(NicknameFieldClickListener owner, int position,
			ModifyNameDialog dialog)
	{
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// The position is captured at construction, so it must still index foundDevices when the
		// button is pressed.
		owner.adapter.activity.foundDevices.get(position).setNickName(dialog.getName());
		for (int i = 0; i < owner.adapter.activity.pendingDevices.size(); i++)
		{
			if (owner.adapter.activity.foundDevices.get(position).getHeaderL().getMac()
					.equalsIgnoreCase(owner.adapter.activity.pendingDevices.get(i).getHeaderL().getMac()))
			{
				owner.adapter.activity.pendingDevices.get(i)
						.setNickName(dialog.getName());
				break;
			}
		}
		// This is posted only after both lists hold the new name.
		owner.adapter.activity.uiHandler.sendEmptyMessage(3000);
		dialog.cancel();
	}
}
