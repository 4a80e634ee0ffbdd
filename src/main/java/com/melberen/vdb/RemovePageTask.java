package com.melberen.vdb;

/**
 * Clears the page whose index arrived as the listener's onProgress count.
 */
final class RemovePageTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	RemovePageTask(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
		poster.controller.clearPage(n);
	}
}
