package com.melberen.vdb;

/**
 * Posted for onDownloadFailed; keeps the task index, but run ignores it.
 */
final class DownloadFailedTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	DownloadFailedTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
