package com.melberen.vdb;

/**
 * Posted for onDownloadStarted; keeps the task index, but run ignores it.
 */
final class DownloadStartedTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	DownloadStartedTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
