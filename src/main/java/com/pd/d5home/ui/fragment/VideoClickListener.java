/*
 * Hands a feed video to whichever installed app handles video/mp4, building the URL from the REST
 * host and the message's video path.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.net.RestApi;

class VideoClickListener implements View.OnClickListener {
	
	final FamilyMessageAdapter owner;
	
	VideoClickListener(FamilyMessageAdapter adapter){
		super();
		owner = adapter;
	}


    @Override
    public void onClick(View v) {
        try {
            FamilyMessage message = (FamilyMessage)v.getTag();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndType is used because setData alone would clear the MIME type. If no app
            // can play the video, ActivityNotFoundException is caught and printed.
            intent.setDataAndType(Uri.parse(RestApi.getHostUrl() + message.getVide()), "video/mp4");
            owner.fragment.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
