/*
 * Grid cell that inflates a photo image and a selection mark into itself. It implements Checkable
 * so a grid or list can drive its checked state, and setChecked swaps the mark between the on and
 * normal drawables.
 */
package com.pd.d5home.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pd.d5home.R;

public class PhotoGridItem extends RelativeLayout implements Checkable {
	private ImageView photoView;
	private ImageView selectView;	// check box image showing the selection state
	private Context context;
	private boolean checked;

	public PhotoGridItem(Context context) {
		this(context, null, 0);
	}

	public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as the parent puts the layout's views inside this RelativeLayout, so
		// the findViewById calls below find them.
		LayoutInflater.from(this.context).inflate(
				R.layout.photoalbum_gridview_item, this);
		photoView = (ImageView)findViewById(R.id.photo_img_view);
		selectView = (ImageView)findViewById(R.id.photo_select);
	}

	public void setPhoto(Bitmap photo) {
		if (photoView != null) {
			photoView.setImageBitmap(photo);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The checked flag lives only in this field, and each call redraws the mark to match it.
		this.checked = checked;
		System.out.println(checked);
		selectView.setImageDrawable(checked ? getResources().getDrawable(R.drawable.cb_on) : getResources().getDrawable(R.drawable.cb_normal));
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	/**
	 * The resource becomes the photo view's background, not its image, so a bitmap from setPhoto
	 * draws on top of it.
	 */
	public void setImgResID(int imgResId) {
		if (photoView != null) {
			photoView.setBackgroundResource(imgResId);
		}
	}
}
