/*
 * Payload for CMD_READ; for automatic chunk reads, tag carries the CommandQueue sequence.
 */
package com.melberen.vdb;

public final class ReadRequest {
	public final ClipKey target;
	public long offset;
	public int length;
	public int flags;
	public int tag;
	public boolean sync;

	public ReadRequest(ClipKey owner) {
		this.target = owner;
	}
}
