/*
 * Bottom popup with two action buttons and a cancel button: the caller's listener receives clicks
 * on the action buttons, and cancel dismisses the popup. The window is full width, focusable,
 * animated from the bottom and backed by a transparent drawable, with touches on its content
 * handled by a DismissOnTouchListener.
 */
package com.pd.d5home.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pd.d5home.R;

public class ImagePickerPopup extends PopupWindow {
	
	View contentView;
	private Button takePicButton;
	private Button selectPicButton;
	private Button cancelButton;
	public ImagePickerPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent, so the root's layout parameters are ignored and the width and
		// height set below apply.
		contentView = inflater.inflate(R.layout.add_dynamic, null);
		
		takePicButton = (Button) contentView.findViewById(R.id.btnTakePic);
		selectPicButton = (Button) contentView.findViewById(R.id.btnSelectPic);
		cancelButton = (Button) contentView.findViewById(R.id.btnCancel);

		cancelButton.setOnClickListener(new ImagePickerCancelListener(this));
		
		// Both action buttons share one listener, which has to tell them apart by the clicked
		// view's id.
		selectPicButton.setOnClickListener(itemsOnClick);
		takePicButton.setOnClickListener(itemsOnClick);
		

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取touch事件
		contentView.setOnTouchListener(new DismissOnTouchListener(this));

	}



}
