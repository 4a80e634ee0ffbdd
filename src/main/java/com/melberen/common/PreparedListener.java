/*
 * Hands the prepared MediaPlayer to VideoView.prepared once the player finishes preparing.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoView view;

	PreparedListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.view.prepared(mp);
	}

}
