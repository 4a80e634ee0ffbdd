/*
 * Posted by ClipCallbackPoster.onComplete; calls callback.onComplete on the handler's thread.
 */
package com.melberen.vdb;

final class FinishTask implements Runnable {
	final ClipCallbackPoster poster;
	FinishTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
		poster.controller.callback.onComplete();
	}
}
