/*
 * Runnable posted by ClipCallbackPoster.onFrame that hands the chunk and its bitmap to
 * callback.onFrame on the handler's thread.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;

final class DeliverBitmapTask implements Runnable {
	final ClipCallbackPoster poster;
	private final Chunk chunk;
	private final Bitmap bitmap;

	DeliverBitmapTask(ClipCallbackPoster poster, Chunk chunk, Bitmap bitmap) {
		this.poster = poster;
		this.chunk = chunk;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		poster.controller.callback.onFrame(chunk, bitmap);
	}
}
