/*
 * Its only state is the poster that queued it, fixed at construction.
 */
package com.melberen.vdb;

/**
 * Posted for the listener's onEnd event; running it has no effect.
 */
final class EndTask implements Runnable {
	final ClipCallbackPoster poster;
	EndTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
	}
}
