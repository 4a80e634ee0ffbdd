/*
 * Posted by ClipCallbackPoster.onInfo; removes the keyed clip through removeClip on the handler's
 * thread.
 */
package com.melberen.vdb;

final class DeliverKeyTask implements Runnable {
	final ClipCallbackPoster poster;
	private final ClipKey key;
	DeliverKeyTask(ClipCallbackPoster poster, ClipKey track) {
		this.poster = poster;
		key = track;
	}
	@Override
	public final void run() {
		poster.controller.removeClip(key);
	}
}
