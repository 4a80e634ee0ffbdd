/*
 * Its only state is the poster that queued it, fixed at construction.
 */
package com.melberen.vdb;

/**
 * Posted for the listener's onConnected event; running it has no effect.
 */
final class ConnectedTask implements Runnable {
	final ClipCallbackPoster poster;
	ConnectedTask(ClipCallbackPoster poster) {
		this.poster = poster;
	}
	@Override
	public final void run() {
	}
}
