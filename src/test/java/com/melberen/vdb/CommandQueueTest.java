/*
 * Checks vdb CommandQueue priorities: enqueued commands come first, then the pending chunk, then
 * the pending seek, and a later chunk is held until ack. A second setPendingChunk or
 * setPendingSeek replaces the first, so only newest and offset 200 come out.
 */
package com.melberen.vdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CommandQueueTest {

	private static ChunkRequest chunk() {
		return new ChunkRequest();
	}

	/**
	 * The timeout turns a take that blocks forever into a failure.
	 */
	@Test(timeout = 5000)
	public void queuedFirstThenChunkThenSeekAndNextChunkWaitsForAck() throws Exception {
		CommandQueue queue = new CommandQueue();
		ClipKey key = new ClipKey(1, 0, 7);
		ChunkRequest dropped = chunk();
		ChunkRequest newest = chunk();
		queue.setPendingChunk(dropped);
		queue.setPendingChunk(newest);
		queue.setPendingSeek(key, 100);
		queue.setPendingSeek(key, 200);
		queue.enqueue(Command.CMD_INDEX, Integer.valueOf(3));

		assertEquals(Command.CMD_INDEX, queue.take().type);
		Command c = queue.take();
		assertEquals(Command.CMD_CHUNK, c.type);
		assertSame(newest, c.payload);

		// a second chunk is held back until the first is acknowledged
		ChunkRequest next = chunk();
		queue.setPendingChunk(next);
		c = queue.take();
		// With the first chunk unacknowledged, take passes over the new chunk and delivers the
		// seek as CMD_PENDING.
		assertEquals(Command.CMD_PENDING, c.type);
		assertEquals(200, ((PendingPlay) c.payload).offset);
		queue.ack();
		assertSame(next, queue.take().payload);
	}
}
