/*
 * Releases a MediaPlayer as soon as its playback completes, so each player serves a single clip
 * and must not be reused after that.
 */
package com.pd.d5home.ui.fragment;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

	final FamilyFragment familyFragment;

	AudioCompletionListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
