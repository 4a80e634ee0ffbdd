/*
 * Forwards the MediaPlayer end-of-playback callback to VideoView.playbackComplete, ignoring which
 * player sent it.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoView view;

	CompletionListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.view.playbackComplete();
	}

}
