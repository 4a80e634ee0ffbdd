/*
 * Holds one media chunk. It stores the owning ClipKey, track index, size, keyframe flag and
 * original timestamp, none of which change after construction. It also has a current time and an
 * integer state that callers update later.
 */
package com.melberen.vdb;

public final class Chunk {
	private final int size;
	private final int track;
	private final long timestamp;
	public final ClipKey target;
	private long currentTime;
	private final boolean keyframe;
	private int state;

	/**
	 * Takes the owner from track.parent and the track index from track.height, then passes them to
	 * the full constructor.
	 */
	public Chunk(MediaItem track, long time, int size, boolean key) {
		this(track.parent, track.height, time, size, key);
	}

	public Chunk(ClipKey owner, int idx, long time, int size, boolean key) {
		this.target = owner;
		this.keyframe = key;
		this.track = idx;
		this.size = size;
		this.timestamp = time;
		// The current time starts equal to the original timestamp and only moves when
		// setCurrentTime is called.
		this.currentTime = time;
		this.state = 0;
	}

	public final int getSize() {
		return size;
	}

	public final void setState(int value) {
		state = value;
	}

	public final void setCurrentTime(long value) {
		this.currentTime = value;
	}


	public final boolean getKeyframe() {
		return keyframe;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final long getCurrentTime() {
		return currentTime;
	}

	public final int getState() {
		return state;
	}
}
