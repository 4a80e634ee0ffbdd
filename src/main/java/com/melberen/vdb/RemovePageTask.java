/*
 * Posted by ClipCallbackPoster.onProgress; resets the page with that index through clearPage on
 * the handler's thread.
 */
package com.melberen.vdb;

final class RemovePageTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int pageIndex;
	RemovePageTask(ClipCallbackPoster poster, int pageIndex) {
		this.poster = poster;
		this.pageIndex = pageIndex;
	}
	@Override
	public final void run() {
		poster.controller.clearPage(pageIndex);
	}
}
