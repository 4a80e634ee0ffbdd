/*
 * Payload for a CMD_CHUNK command: a chunk, its track and two int bounds.
 */
package com.melberen.vdb;

public final class ChunkRequest {
	public Chunk chunk;
	public MediaItem track;
	int start;
	int end;
}
