/*
 * Posted by ClipCallbackPoster.onImage for frames whose target height is not 1; forwards them to
 * callback.onImage.
 */
package com.melberen.vdb;

final class DeliverFrameTask implements Runnable {
	final ClipCallbackPoster poster;
	private final ImageData frameData;

	DeliverFrameTask(ClipCallbackPoster poster, ImageData frameData) {
		this.poster = poster;
		this.frameData = frameData;
	}

	@Override
	public final void run() {
		poster.controller.callback.onImage(frameData);
	}
}
