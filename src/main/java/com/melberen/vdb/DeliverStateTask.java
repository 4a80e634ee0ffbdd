/*
 * Posted by ClipCallbackPoster.onProgressInfo; forwards the progress info to
 * callback.onProgressInfo on the handler's thread.
 */
package com.melberen.vdb;

final class DeliverStateTask implements Runnable {
	final ClipCallbackPoster poster;
	private final ProgressInfo stateInfo;

	DeliverStateTask(ClipCallbackPoster poster, ProgressInfo stateInfo) {
		this.poster = poster;
		this.stateInfo = stateInfo;
	}

	@Override
	public final void run() {
		poster.controller.callback.onProgressInfo(stateInfo);
	}
}
