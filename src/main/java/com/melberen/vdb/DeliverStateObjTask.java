/*
 * Posted by ClipCallbackPoster.onTracks; copies the received track state into the controller
 * through updateState.
 */
package com.melberen.vdb;

final class DeliverStateObjTask implements Runnable {
	final ClipCallbackPoster poster;
	private final MediaEntryList state;
	DeliverStateObjTask(ClipCallbackPoster poster, MediaEntryList st) {
		this.poster = poster;
		state = st;
	}
	@Override
	public final void run() {
		poster.controller.updateState(state);
	}
}
