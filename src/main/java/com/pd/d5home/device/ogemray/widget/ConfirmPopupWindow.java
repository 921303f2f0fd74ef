/*
 * Builds a full-width, focusable confirmation popup from an inflated layout that shows the given
 * message. The cancel button dismisses it, and so does lifting a finger above the llPop area. The
 * confirm button runs only the caller's listener, so the window stays open unless that listener
 * dismisses it.
 */
package com.pd.d5home.device.ogemray.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.d5home.R;

public class ConfirmPopupWindow extends PopupWindow {

	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Package-private because OutsideTouchListener reads it to find llPop.
	 */
	View contentView;

	@SuppressWarnings("deprecation")
	public ConfirmPopupWindow(final Activity context, OnClickListener itemsOnClick, String msg) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView =inflater.inflate(R.layout.pupwindow_device_set, null);
		messageView = (TextView) contentView.findViewById(R.id.tvInfo);
		confirmButton = (Button) contentView.findViewById(R.id.btnConform);
		cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
		messageView.setText(msg);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		confirmButton.setOnClickListener(itemsOnClick);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimBottom);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}

}
