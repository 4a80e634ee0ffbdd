package com.melberen.vdb;

/**
 * Posted for the listener's onEnd event; running it has no effect.
 */
final class NoOpTaskA implements Runnable {
	final ClipCallbackPoster poster;
	NoOpTaskA(ClipCallbackPoster tmp) {
		poster = tmp;
	}
	@Override
	public final void run() {
	}
}
