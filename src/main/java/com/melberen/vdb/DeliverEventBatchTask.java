/*
 * Posted by ClipCallbackPoster.onEventBatch; forwards the batch to callback.onEventBatch on the
 * handler's thread.
 */
package com.melberen.vdb;

final class DeliverEventBatchTask implements Runnable {
	final ClipCallbackPoster poster;
	private final EventBatch batch;

	DeliverEventBatchTask(ClipCallbackPoster poster, EventBatch batch) {
		this.poster = poster;
		this.batch = batch;
	}

	@Override
	public final void run() {
		poster.controller.callback.onEventBatch(batch);
	}
}
