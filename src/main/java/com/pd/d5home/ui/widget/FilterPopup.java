/*
 * Shows a wrap-content popup of filter options that all report to one caller-supplied click
 * listener, which tells them apart by view id. The content's touch listener marks the remaining
 * touches on it as handled.
 */
package com.pd.d5home.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pd.d5home.R;

public class FilterPopup extends PopupWindow {

	private View root;
	public FilterPopup(Activity context, int index, View.OnClickListener listener) {
		super(context);
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflator.inflate(R.layout.sx, null);
		setContentView(root);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events such as back, so the back key can close it.
		setFocusable(true);		
		setBackgroundDrawable(new ColorDrawable(0x00000000)); //此为对popupwindow设置透明效果的方法
		root.findViewById(R.id.llXSAll).setOnClickListener(listener);
		root.findViewById(R.id.llXSDevice).setOnClickListener(listener);
		root.findViewById(R.id.llXSLiuYan).setOnClickListener(listener);
		root.findViewById(R.id.llXSPhoto).setOnClickListener(listener);
		root.findViewById(R.id.llXSSOS).setOnClickListener(listener);
		// Child option views get their clicks first, and touches that reach the root are consumed
		// here without any action.
		root.setOnTouchListener(new FilterPopupTouchConsumer(this));
	}

}
