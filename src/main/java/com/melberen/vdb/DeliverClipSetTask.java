/*
 * Posted by ClipCallbackPoster.onSource; passes the received clip set to replaceClipSet on the
 * handler's thread.
 */
package com.melberen.vdb;

final class DeliverClipSetTask implements Runnable {
	final ClipCallbackPoster poster;
	private final FileCache clipSet;
	DeliverClipSetTask(ClipCallbackPoster poster, FileCache set) {
		this.poster = poster;
		clipSet = set;
	}
	@Override
	public final void run() {
		poster.controller.replaceClipSet(clipSet);
	}
}
