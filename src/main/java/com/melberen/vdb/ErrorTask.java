package com.melberen.vdb;

/**
 * Passes the task index and file path to onDownloadDone, which does nothing unless overridden.
 */
final class ErrorTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int n;
	private final String msg;
	ErrorTask(ClipCallbackPoster tmp, int level, String message) {
		poster = tmp;
		n = level;
		msg = message;
	}
	@Override
	public final void run() {
		poster.controller.onDownloadDone(n, msg);
	}
}
