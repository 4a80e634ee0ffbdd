package com.melberen.vdb;

public final class TimedItem extends MediaItem {
	public long timestamp2;

	public TimedItem(int channel, int mediaClass, int timeMs) {
		super(new ClipKey(1, channel, mediaClass), 2);
		// timeMs is stored in height; getBytes returns timestamp2, zero until set.
		this.height = timeMs;
	}

	@Override
	public long getBytes() {
		return timestamp2;
	}
}
