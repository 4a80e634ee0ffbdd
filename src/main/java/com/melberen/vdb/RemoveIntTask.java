package com.melberen.vdb;

/**
 * Passes the stored value to the callback's onDuration; nothing is removed.
 */
final class RemoveIntTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int durationMs;
	RemoveIntTask(ClipCallbackPoster poster, int durationMs) {
		this.poster = poster;
		this.durationMs = durationMs;
	}
	@Override
	public final void run() {
		poster.controller.callback.onDuration(durationMs);
	}
}
