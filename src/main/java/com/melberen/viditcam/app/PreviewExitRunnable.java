/*
 * Forwards to the PreviewStatusListener's activity; that field is read when run executes, not when
 * the runnable is built.
 */
package com.melberen.viditcam.app;

/**
 * Runs onPreviewExit on the UI thread once the playback listener is released.
 */
final class PreviewExitRunnable implements Runnable {
	final PreviewStatusListener	listener;
	PreviewExitRunnable(PreviewStatusListener listener) {
		this.listener = listener;
	}
	@Override
	public final void run() {
		this.listener.activity.onPreviewExit();
	}

}
