/*
 * Opens ImageViewActivity for a tapped feed image, passing the file name held in the view's tag as
 * the "fileName" extra. Any exception, such as a tag that is not a String, is swallowed.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.ui.activity.ImageViewActivity;

class ImageClickListener implements View.OnClickListener {
	
	final FamilyMessageAdapter owner;
	
	ImageClickListener(FamilyMessageAdapter adapter){
		super();
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			String fileName = (String) v.getTag();
			Intent intent = new Intent(owner.fragment.getActivity(), ImageViewActivity.class);
			intent.putExtra("fileName", fileName);
			owner.fragment.getActivity().startActivity(intent);
		} catch (Exception ex) {
		}
	}

}
