/*
 * Captures index and progress when posted and passes them unchanged to the controller, not to its
 * callback, when run.
 */
package com.melberen.vdb;

/**
 * Passes the task index and progress from onDownloadProgress to the controller's onDownloadProgress.
 */
final class DownloadProgressTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int index;
	private final int progress;
	DownloadProgressTask(ClipCallbackPoster poster, int index, int progress) {
		this.poster = poster;
		this.index = index;
		this.progress = progress;
	}
	@Override
	public final void run() {
		poster.controller.onDownloadProgress(index, progress);
	}
}
