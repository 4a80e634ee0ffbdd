/*
 * Describes a media clip: a parent key, a timestamp that stays -1 until set, a fixed number of
 * freshly built frame headers, and size and duration. The non-final queries return defaults (not
 * local, 0 bytes, not playable, index -1, null URI), and the duration text truncates to whole
 * seconds.
 */
package com.melberen.vdb;

import android.net.Uri;

import com.melberen.common.TimeFormatUtils;

public class MediaItem {

	public final ClipKey parent;

	public long timestamp = -1;

	/**
	 * Frame information
	 */
	public final FrameHeader[] slots;

	public int width;
	public int height;
	public int durationMs;

	public boolean selected;

	public MediaItem(ClipKey parent, int size)
	{
		super();
		this.parent = parent;
		slots = new FrameHeader[size];
		for (int i = 0; i < size; ++i)
		{
			slots[i] = new FrameHeader();
		}
	}

	public boolean isLocal()
	{
		return false;
	}

	public final String getDurationText()
	{
		return TimeFormatUtils.formatDuration(durationMs / 1000);
	}

	public long getBytes()
	{
		return 0;
	}

	public boolean isPlayable()
	{
		return false;
	}

	public int getIndex()
	{
		return -1;
	}

	public Uri getUri()
	{
		return null;
	}

}
