/*
 * Handles a tap on an audio message row. It starts network playback through the owning fragment,
 * loops the row's play animation, and runs a countdown whose length is read from the audio file
 * name.
 */
package com.pd.d5home.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.net.RestApi;

class AudioClickListener implements View.OnClickListener{

    final FamilyMessageAdapter owner;
    private final FamilyMessage message;

	AudioClickListener(FamilyMessageAdapter adapter, FamilyMessage message) {
		super();
		owner = adapter;
        this.message = message;
	}

	@Override
	public void onClick(View v) {
        // 播放音乐
        TextView tvDuration = (TextView)v.findViewById(R.id.tvLen);
        // The playback URL comes from the message stored as the tapped view's tag, while the
        // duration below is read from the message passed to the constructor.
        FamilyMessage messageClick = (FamilyMessage)v.getTag();
        String url = RestApi.getHostUrl() + messageClick.getAudio();
        owner.fragment.playAudio(url);

        int duration = 0;
        String name = AppUtils.getFileNameNoExt(message.getAudio());
        try{
            // Takes the digits after the last underscore. "voice_12" gives 12, so the timer below
            // runs 12000 ms in 1000 ms ticks; if parsing fails, duration stays 0.
            duration = Integer.parseInt(name.substring(name.lastIndexOf("_")+1));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        //播放声音的动画显示
        ImageView ivPlay = (ImageView)v.findViewById(R.id.audioPlay);
        AnimationDrawable ad = (AnimationDrawable)ivPlay.getBackground();
        ad.setOneShot(false);
        ad.start();

        AudioPlayCountdownTimer timer = new AudioPlayCountdownTimer(owner.fragment,(duration*1000),1000L,tvDuration,ad,ivPlay);
        timer.start();
	}

}
