/*
 * Its only state is the poster that queued it, fixed at construction.
 */
package com.melberen.vdb;

/**
 * Posted for the listener's onPaused event; running it has no effect.
 */
final class PausedTask implements Runnable {
	final ClipCallbackPoster poster;
	PausedTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
	}
}
