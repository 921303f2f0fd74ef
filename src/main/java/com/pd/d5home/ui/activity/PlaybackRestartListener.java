package com.pd.d5home.ui.activity;

import android.media.MediaPlayer;

/**
 * Completion listener that rewinds the player to the start.
 */
class PlaybackRestartListener implements MediaPlayer.OnCompletionListener {
	final MipcaActivityCapture activity;

	PlaybackRestartListener(MipcaActivityCapture captureActivity) {
		activity = captureActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Only seeks back to zero; it does not start playback again.
		mediaPlayer.seekTo(0);
	}
}
