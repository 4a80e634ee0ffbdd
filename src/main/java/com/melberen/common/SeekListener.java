/*
 * Counts down the VideoView's pendingSeeks on each seek completion and notifies it; completions
 * beyond the count are ignored, so the count stays non-negative.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class SeekListener implements MediaPlayer.OnSeekCompleteListener {

	final VideoView view;

	SeekListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (view.pendingSeeks > 0) {
			--view.pendingSeeks;
			view.handleSeekComplete();
		}
	}

}
