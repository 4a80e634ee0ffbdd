/*
 * Receives MediaPlayer info events and reports each one as handled without acting on it.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {

	final VideoView view;

	InfoListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		return true;
	}

}
