/*
 * Captures the chunk and byte array when posted and forwards them unchanged. The callback is
 * looked up through the poster's controller only at run time.
 */
package com.melberen.vdb;

/**
 * Forwards chunk and data from onChunkData to the callback's onChunkData on the handler thread.
 */
final class DeliverChunkDataTask implements Runnable {
	final ClipCallbackPoster poster;
	private final Chunk chunk;
	private final byte[] data;

	DeliverChunkDataTask(ClipCallbackPoster poster, Chunk chunk, byte[] data) {
		this.poster = poster;
		this.chunk = chunk;
		this.data = data;
	}

	@Override
	public final void run() {
		poster.controller.callback.onChunkData(chunk, data);
	}
}
