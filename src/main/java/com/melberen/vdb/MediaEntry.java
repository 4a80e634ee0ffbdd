/*
 * One entry of a media list: a track cache and plain fields. Positions 0 to count-1 are valid, and
 * the time text formats timeMs truncated to whole seconds, e.g. 90500 ms as 90 seconds.
 */
package com.melberen.vdb;

import com.melberen.common.TimeFormatUtils;

public final class MediaEntry {
	public FileCache tracks = new ClipList(0, 0);
	public boolean selected;
	public int index;
	public int count;
	public int timeMs;
	public int start;

	public int findIndex(ClipKey clip) {
		return tracks.indexOf(clip);
	}

    public boolean isEmpty() {
        return count == 0;
    }

	public boolean isValid(int position) {
		return position >= 0 && position < count;
	}

	public MediaItem getTrack(int trackId) {
		return tracks.getItem(trackId);
	}

	public String getTimeText() {
		return TimeFormatUtils.formatDuration(timeMs / 1000);
	}
}
