package com.melberen.vdb;

/**
 * Posted for the listener's onStop event; running it has no effect.
 */
final class NoOpTaskC implements Runnable {
	final ClipCallbackPoster poster;
	NoOpTaskC(ClipCallbackPoster tmp) {
		poster = tmp;
	}
	@Override
	public final void run() {
	}
}
