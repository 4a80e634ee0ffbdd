package com.melberen.viditcam.app;

/**
 * Runs onPreviewExit on the UI thread once the playback listener is released.
 */
final class PreviewStatusRunnable2 implements Runnable {
	final PreviewStatusListener	listener;
	// ctor
	PreviewStatusRunnable2(PreviewStatusListener listener) {
		this.listener = listener;
	}
	@Override
	public final void run() {
		this.listener.activity.onPreviewExit();
	}

}
