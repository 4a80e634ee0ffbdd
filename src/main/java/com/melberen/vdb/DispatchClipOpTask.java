/*
 * Posted by ClipCallbackPoster.onTrackUpdate; on the handler's thread it picks the controller
 * update by type code.
 */
package com.melberen.vdb;

final class DispatchClipOpTask implements Runnable {
	final ClipCallbackPoster poster;
	private final int type;
	private final boolean flag;
	private final MediaItem item;
	DispatchClipOpTask(ClipCallbackPoster poster, int type, boolean flag, MediaItem item) {
		this.poster = poster;
		this.type = type;
		this.flag = flag;
		this.item = item;
	}
	@Override
	public final void run() {
		// Codes 1 to 5 select add, update, flag update, insert and drop; flag matters only for 2
		// and 3, and any other code does nothing.
		switch (type) {
		case 1:
			poster.controller.addClip(item);
			break;
		case 2:
			poster.controller.updateClip(flag, item);
			break;
		case 3:
			poster.controller.updateClipFlagged(flag, item);
			break;
		case 4:
			poster.controller.insertClip(item);
			break;
		case 5:
			poster.controller.dropClip(item);
			break;
		}
	}
}
