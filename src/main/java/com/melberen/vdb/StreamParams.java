/*
 * Flags, dimensions, format and duration for one ClipKey; ImageData refers to it as its owner.
 */
package com.melberen.vdb;

public final class StreamParams {
	public final ClipKey target;
	public int flags;
	public int width;
	public int height;
	public int format;
	public long duration;

	public StreamParams(ClipKey owner) {
		this.target = owner;
	}
}
