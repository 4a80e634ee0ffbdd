package com.melberen.vdb;

/**
 * Passes the stored value to the callback's onDuration; nothing is removed.
 */
final class RemoveIntTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	RemoveIntTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
		poster.controller.callback.onDuration(n);
	}
}
