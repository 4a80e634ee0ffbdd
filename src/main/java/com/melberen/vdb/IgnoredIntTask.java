package com.melberen.vdb;

/**
 * Posted for onPageCleared; keeps the page index, but run ignores it.
 */
final class IgnoredIntTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	IgnoredIntTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
