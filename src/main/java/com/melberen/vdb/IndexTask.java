package com.melberen.vdb;

/**
 * Posted for onIndex; keeps the page index, but run ignores it.
 */
final class IndexTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	IndexTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
