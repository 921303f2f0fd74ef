/*
 * Starts a MediaPlayer the moment it reports it is prepared, so playback begins without a separate
 * start call.
 */
package com.pd.d5home.ui.fragment;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

	final FamilyFragment familyFragment;

	AudioPreparedListener(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
