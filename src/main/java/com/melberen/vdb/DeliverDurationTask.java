/*
 * Captures durationMs when posted and looks up poster.controller.callback only when run, so
 * whichever callback is set at that moment receives it.
 */
package com.melberen.vdb;

/**
 * Passes the stored duration to the callback's onDuration.
 */
final class DeliverDurationTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int durationMs;
	DeliverDurationTask(ClipCallbackPoster poster, int durationMs) {
		this.poster = poster;
		this.durationMs = durationMs;
	}
	@Override
	public final void run() {
		poster.controller.callback.onDuration(durationMs);
	}
}
