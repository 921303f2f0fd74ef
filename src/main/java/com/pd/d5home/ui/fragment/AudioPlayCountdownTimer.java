/*
 * Counts down a voice clip's playing time on a TextView, showing whole seconds followed by a
 * double-quote mark. When time runs out it stops the animation, shows the clip's full length again
 * and restores the play icon.
 */
package com.pd.d5home.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.d5home.R;

class AudioPlayCountdownTimer extends CountDownTimer {

	private AnimationDrawable animation;
	/**
	 * Keeps the original millisInFuture so onFinish can show the clip's full length after the
	 * countdown reaches zero.
	 */
	private long duration;
	private TextView time;
	private ImageView xinxi_play;
	final FamilyFragment familyFragment;

	public AudioPlayCountdownTimer(FamilyFragment familyFragment, long millisInFuture, long countDownInterval,
			TextView time, AnimationDrawable animation, ImageView xinxi_play) {
		super(millisInFuture, countDownInterval);
		this.familyFragment = familyFragment;
		this.time = time;
		this.animation = animation;
		this.duration = millisInFuture;
		this.xinxi_play = xinxi_play;
	}

	@Override
	public void onFinish() {
		if (animation != null) {
			animation.stop();
		}
		// Integer division drops the remainder, e.g. 12500 ms shows 12".
		time.setText(new StringBuilder().append(duration / 1000).append("\"").toString());
		xinxi_play.setBackgroundResource(R.anim.audio_play);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Truncates toward zero, so 4999 ms left shows 4".
		int count = (int) (millisUntilFinished / 1000);
		time.setText(new StringBuilder().append(count).append("\"").toString());
	}
}
