/*
 * Bottom popup with save, share and cancel buttons. Save and share report to the caller's
 * listener, cancel closes the popup, and a finger lifted above the llPop panel also closes it.
 */
package com.pd.d5home.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pd.d5home.R;

public class SavePhotoPopup extends PopupWindow {
	private Button saveButton, shareButton, cancelButton;
	/**
	 * Package-visible so SavePhotoTouchListener can find llPop in it.
	 */
	View root;
	public SavePhotoPopup(Activity context, View.OnClickListener listener, String msgType) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.save_photo, null);
		saveButton = (Button)root.findViewById(R.id.btnSave);
		shareButton = (Button)root.findViewById(R.id.btnShare);
		cancelButton = (Button)root.findViewById(R.id.btnCancel);
		// msgType must not be null, or equalsIgnoreCase throws. When it matches this fixed value,
		// ignoring case, the share button is removed from the layout and gets no listener.
		if (msgType.equalsIgnoreCase("123456")) shareButton.setVisibility(View.GONE);
		else shareButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		saveButton.setOnClickListener(listener);
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The popup spans the full width at content height and uses the bottom animation style for
		// showing and hiding.
		setAnimationStyle(R.style.PopupAnimBottom);
		setBackgroundDrawable(new ColorDrawable(0x00000000)); 
		root.setOnTouchListener(new SavePhotoTouchListener(this));
	}
}
