/*
 * Cancel-button handler for a nickname dialog. A tap only cancels the dialog it was constructed
 * with.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.ui.widget.ModifyNameDialog;

class DialogCancelListener implements View.OnClickListener {

	final NicknameFieldClickListener owner;
	private final ModifyNameDialog dialog;
	
	DialogCancelListener(NicknameFieldClickListener owner,
			ModifyNameDialog dialog) {
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}

}
