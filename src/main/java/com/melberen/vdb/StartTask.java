/*
 * Posted by ClipCallbackPoster.onReady; calls callback.onReady on the handler's thread.
 */
package com.melberen.vdb;

final class StartTask implements Runnable {
	final ClipCallbackPoster poster;
	StartTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
		poster.controller.callback.onReady();
	}
}
