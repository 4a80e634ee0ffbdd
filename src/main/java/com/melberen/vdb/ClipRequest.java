/*
 * Payload for CMD_CLIP: a time span and mode for one ClipKey, plus a count that sendClip sets to
 * -1.
 */
package com.melberen.vdb;

public final class ClipRequest {
	public final ClipKey target;
	public long startTime;
	public long endTime;
	public int mode;
	public int count;

	public ClipRequest(ClipKey owner) {
		this.target = owner;
	}
}
