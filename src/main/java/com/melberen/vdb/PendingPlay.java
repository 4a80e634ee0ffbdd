/*
 * Coalesced seek target and offset; CommandQueue overwrites a single instance until take() hands
 * it out.
 */
package com.melberen.vdb;

public final class PendingPlay {
	public static final int PP_TYPE = 2;
	public ClipKey target;
	public long offset;
	public int kind;

	public PendingPlay(ClipKey owner, long time) {
		this.target = owner;
		this.offset = time;
		this.kind = PP_TYPE;
	}
}
