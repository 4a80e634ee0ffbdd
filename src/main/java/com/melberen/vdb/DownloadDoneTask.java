/*
 * Captures index and path when posted. run calls the controller itself, not the controller's
 * callback as the delivery tasks do.
 */
package com.melberen.vdb;

/**
 * Passes the task index and file path to onDownloadDone, which does nothing unless overridden.
 */
final class DownloadDoneTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int index;
	private final String path;
	DownloadDoneTask(ClipCallbackPoster poster, int index, String path) {
		this.poster = poster;
		this.index = index;
		this.path = path;
	}
	@Override
	public final void run() {
		poster.controller.onDownloadDone(index, path);
	}
}
