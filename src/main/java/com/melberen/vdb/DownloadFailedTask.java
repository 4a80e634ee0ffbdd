/*
 * Carries the poster that queued it and the failed task's index, both fixed at construction.
 */
package com.melberen.vdb;

/**
 * Posted for onDownloadFailed; keeps the task index, but run ignores it.
 */
final class DownloadFailedTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int index;
	DownloadFailedTask(ClipCallbackPoster poster, int index) {
		this.poster = poster;
		this.index = index;
	}
	@Override
	public final void run() {
	}
}
