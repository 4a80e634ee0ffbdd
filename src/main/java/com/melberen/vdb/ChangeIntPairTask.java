package com.melberen.vdb;

/**
 * Passes the task index and progress from onDownloadProgress to the controller's onDownloadProgress.
 */
final class ChangeIntPairTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int m;
	private final int n;
	ChangeIntPairTask(ClipCallbackPoster tmp, int arg1, int arg2) {
		poster = tmp;
		m = arg1;
		n = arg2;
	}
	@Override
	public final void run() {
		poster.controller.onDownloadProgress(m, n);
	}
}
