/*
 * Calls onPreviewStop on whatever activity the held listener refers to at the moment run executes.
 */
package com.melberen.viditcam.app;

/**
 * Runs onPreviewStop on the UI thread once playback reports a stop.
 */
final class PreviewStopRunnable implements Runnable {
	final PreviewStatusListener	listener;
	PreviewStopRunnable(PreviewStatusListener listener) {
		this.listener = listener;
	}
	@Override
	public final void run() {
		this.listener.activity.onPreviewStop();
	}

}
