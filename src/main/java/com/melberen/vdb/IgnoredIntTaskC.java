package com.melberen.vdb;

/**
 * Posted for onDownloadFailed; keeps the task index, but run ignores it.
 */
final class IgnoredIntTaskC implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	IgnoredIntTaskC(ClipCallbackPoster tmp, int arg) {
		poster = tmp;
		n = arg;
	}
	@Override
	public final void run() {
	}
}
