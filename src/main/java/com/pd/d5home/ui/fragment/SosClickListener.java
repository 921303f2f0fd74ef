/*
 * Opens the SOS record screen when the feed message tagged on the tapped view has type "1"; other
 * types are ignored.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.ui.activity.SosRecordActivity;

class SosClickListener  implements View.OnClickListener {
	
	final FamilyMessageAdapter owner;
	
	SosClickListener(FamilyMessageAdapter adapter){
		super();
		owner = adapter;
	}


    @Override
    public void onClick(View v) {
        FamilyMessage message = (FamilyMessage)v.getTag();
        // The tag must be a FamilyMessage with a non-null type, because the cast and equals run
        // outside the try; only the screen launch is guarded.
        if (message.getType().equals("1")) {
            // 打开SOS界面
            try {
                Intent intent = new Intent(owner.fragment.getActivity(), SosRecordActivity.class);
                owner.fragment.getActivity().startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

}
