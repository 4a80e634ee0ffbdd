package com.melberen.vdb;

/**
 * Posted for the listener's onConnected event; running it has no effect.
 */
final class NoOpTaskB implements Runnable {
	final ClipCallbackPoster poster;
	NoOpTaskB(ClipCallbackPoster tmp) {
		poster = tmp;
	}
	@Override
	public final void run() {
	}
}
