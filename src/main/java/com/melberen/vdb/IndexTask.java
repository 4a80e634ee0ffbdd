/*
 * Holds the poster that queued it and the index handed to onIndex, both set once in the
 * constructor.
 */
package com.melberen.vdb;

/**
 * Posted for onIndex; keeps the page index, but run ignores it.
 */
final class IndexTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int index;
	IndexTask(ClipCallbackPoster poster, int index) {
		this.poster = poster;
		this.index = index;
	}
	@Override
	public final void run() {
	}
}
