/*
 * Shows a wrap-content progress dialog. setMessage both sets the text and displays the dialog, so
 * callers update and show it in one call.
 */
package com.pd.d5home.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.pd.d5home.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
	private ViewGroup root;
	private final Context context;
	private TextView loadingText;

	public LoadingDialog(Context context) {
		super(context, R.style.AppDialogStyle);
		this.context = context;
		root = (ViewGroup) getLayoutInflater().inflate(R.layout.loading_dialog,
				null);
		loadingText = (TextView) root.findViewById(R.id.tvLoading);
		setContentView(root);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.3f;
	}

	public void onClick(View v) {
		dismiss();
	}	
	
	/**
	 * On a dialog that is already showing this only changes the text, because show() on a visible
	 * dialog does not add a second window.
	 */
	public void setMessage(CharSequence msg) {
		loadingText.setText(msg);
		super.show();
	}	
}
