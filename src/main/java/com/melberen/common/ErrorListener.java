/*
 * Passes MediaPlayer errors to VideoView.playbackError; returning true marks them handled, so the
 * player does not also call its completion listener.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final VideoView view;

	ErrorListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		this.view.playbackError(what, extra);
		return true;
	}

}
