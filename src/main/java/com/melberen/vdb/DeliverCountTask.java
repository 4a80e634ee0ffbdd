/*
 * Holds a count captured at posting time and reaches the callback through poster.controller only
 * when run.
 */
package com.melberen.vdb;

/**
 * Passes the stored count to the callback's onCount when run.
 */
final class DeliverCountTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int count;
	DeliverCountTask(ClipCallbackPoster poster, int count) {
		this.poster = poster;
		this.count = count;
	}
	@Override
	public final void run() {
		poster.controller.callback.onCount(count);
	}
}
