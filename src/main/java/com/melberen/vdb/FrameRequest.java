/*
 * Payload for CMD_FRAME; sendSeek stores its time in frame and its flags in count.
 */
package com.melberen.vdb;

public final class FrameRequest {
	public final ClipKey target;
	public int track;
	public int frame;
	public long timestamp;
	public int count;

	public FrameRequest(ClipKey owner) {
		this.target = owner;
	}
}
