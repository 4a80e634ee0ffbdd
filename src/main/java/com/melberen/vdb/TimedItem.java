package com.melberen.vdb;

public final class TimedItem extends MediaItem {
	public long startMs;

	public TimedItem(int page, int id, int startSeconds) {
		super(new ClipKey(1, page, id), 2);
		// startSeconds is stored in height; getBytes returns startMs, zero until set.
		this.height = startSeconds;
	}

	@Override
	public long getBytes() {
		return startMs;
	}
}
