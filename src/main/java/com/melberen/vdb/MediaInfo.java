/*
 * Describes one clip's title, duration, format, dimensions, index and whether it has audio, and
 * holds a reference to a CommandSender.
 */
package com.melberen.vdb;

public final class MediaInfo {
	public final ClipKey target;
	final CommandSender owner;
	public String title;
	public long duration;
	public int format;
	public int width;
	public int height;
	public int index;
	public boolean hasAudio;

	public MediaInfo(CommandSender owner, ClipKey target) {
		this.owner = owner;
		this.target = target;
	}
}
