/*
 * Bridges MJPEG playback events to the preview activity. Stop and release are posted to the UI
 * thread as runnables, while start and click call the activity directly.
 */
package com.melberen.viditcam.app;

import com.melberen.common.MjpegPlaybackListener;

final class PreviewStatusListener implements MjpegPlaybackListener {
	final CameraPreviewActivity	activity;
	PreviewStatusListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void start() {
		this.activity.onPreviewStart();
	}
	@Override
	public final void stop() {
		this.activity.runOnUiThread(new PreviewStopRunnable(this));
	}
	@Override
	public final void release() {
		this.activity.runOnUiThread(new PreviewExitRunnable(this));
	}
	@Override
	public final void onClick() {
		this.activity.toggleControls();
	}

}
