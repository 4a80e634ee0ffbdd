package com.melberen.vdb;

/**
 * Passes the stored count to the callback's onCount when run.
 */
final class SetIntTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	SetIntTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
		poster.controller.callback.onCount(n);
	}
}
