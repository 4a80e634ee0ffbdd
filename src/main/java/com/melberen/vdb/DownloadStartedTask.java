/*
 * Holds the poster that queued it and the started task's index, both fixed at construction.
 */
package com.melberen.vdb;

/**
 * Posted for onDownloadStarted; keeps the task index, but run ignores it.
 */
final class DownloadStartedTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int index;
	DownloadStartedTask(ClipCallbackPoster poster, int index) {
		this.poster = poster;
		this.index = index;
	}
	@Override
	public final void run() {
	}
}
