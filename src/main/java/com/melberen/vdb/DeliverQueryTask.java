/*
 * Posted by ClipCallbackPoster.onMediaInfo; forwards the media info to callback.onMediaInfo on the
 * handler's thread.
 */
package com.melberen.vdb;

final class DeliverQueryTask implements Runnable {
	final ClipCallbackPoster poster;
	private final MediaInfo mediaInfo;

	DeliverQueryTask(ClipCallbackPoster poster, MediaInfo mediaInfo) {
		this.poster = poster;
		this.mediaInfo = mediaInfo;
	}

	@Override
	public final void run() {
		poster.controller.callback.onMediaInfo(mediaInfo);
	}
}
