/*
 * Passes each new video width and height reported by the MediaPlayer to
 * VideoView.videoSizeChanged.
 */
package com.melberen.common;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final VideoView view;

	VideoSizeListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.view.videoSizeChanged(width, height);
	}

}
