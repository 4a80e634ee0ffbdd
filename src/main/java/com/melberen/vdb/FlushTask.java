/*
 * Posted by ClipCallbackPoster.onStopped; calls callback.onStopped on the handler's thread.
 */
package com.melberen.vdb;

final class FlushTask implements Runnable {
	final ClipCallbackPoster poster;
	FlushTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
		poster.controller.callback.onStopped();
	}
}
