/*
 * Shows a wrap-content popup with a single rename entry whose click goes to the caller's listener.
 * The content's touch listener marks all other touches on it as handled.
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

public class ModifyNamePopup extends PopupWindow {
	private View root;

	public ModifyNamePopup(Activity context, View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.modify_name_popup, null);
		setContentView(root);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events such as back.
		setFocusable(true);		
		setBackgroundDrawable(new ColorDrawable(0x00000000)); //此为对popupwindow设置透明效果的方法
		root.findViewById(R.id.llModifyName).setOnClickListener(listener);
		root.setOnTouchListener(new ModifyNamePopupTouchConsumer(this));
	}
}
