package com.melberen.vdb;

/**
 * Posted for the listener's onFinished; calls the callback's onFinished.
 */
final class StopTask implements Runnable {
	final ClipCallbackPoster poster;
	StopTask(ClipCallbackPoster tmp) {
		poster = tmp;
	}
	@Override
	public final void run() {
		poster.controller.callback.onFinished();
	}
}
