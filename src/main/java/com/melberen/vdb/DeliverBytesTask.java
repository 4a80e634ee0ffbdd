/*
 * Posted by ClipCallbackPoster.onData; runs callback.onData with the chunk and its bytes on the
 * handler's thread.
 */
package com.melberen.vdb;

final class DeliverBytesTask implements Runnable {
	final ClipCallbackPoster poster;
	private final Chunk chunk;
	private final byte[] data;

	DeliverBytesTask(ClipCallbackPoster poster, Chunk chunk, byte[] data) {
		this.poster = poster;
		this.chunk = chunk;
		this.data = data;
	}

	@Override
	public final void run() {
		poster.controller.callback.onData(chunk, data);
	}
}
