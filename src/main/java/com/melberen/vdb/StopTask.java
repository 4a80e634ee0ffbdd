/*
 * Posted by ClipCallbackPoster.onFinished; calls callback.onFinished on the handler's thread.
 */
package com.melberen.vdb;

final class StopTask implements Runnable {
	final ClipCallbackPoster poster;
	StopTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
		poster.controller.callback.onFinished();
	}
}
