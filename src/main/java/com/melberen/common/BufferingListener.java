/*
 * Copies the player's reported buffering percentage into the VideoView's bufferPercent field on
 * each update.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoView view;

	BufferingListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		view.bufferPercent = percent;
	}

}
