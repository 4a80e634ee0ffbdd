package com.melberen.vdb;

/**
 * Posted for onDownloadStarted; keeps the task index, but run ignores it.
 */
final class IgnoredIntTaskB implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	IgnoredIntTaskB(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
