package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.ui.widget.AlertDialog2;

/**
 * Asks for confirmation before deleting the photo at the tagged position.
 */
class PhotoItemLongClickListener implements View.OnLongClickListener {

	final PhotoGridAdapter adapter;

	PhotoItemLongClickListener(PhotoGridAdapter photoGridAdapter) {
		adapter = photoGridAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		// The tag must be an Integer set by the adapter, or unboxing fails.
		final int position = (Integer) v.getTag();
		final AlertDialog2 alertDialog = new AlertDialog2(adapter.activity);
		alertDialog.setContent(R.string.del_img);
		alertDialog.setLeftButton(R.string.cancel, new PhotoDeleteCancelClickListener(this, alertDialog));
		alertDialog.setRightButton(R.string.ok, new PhotoDeleteConfirmClickListener(this, position, alertDialog));
		alertDialog.show();
		// Returning true consumes the long press, so no ordinary click follows.
		return true;
	}

}
