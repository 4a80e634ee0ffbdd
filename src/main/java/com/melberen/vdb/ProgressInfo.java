/*
 * Stream dimensions, bitrate, quality, frame rate, label and live flag, with a reference to a
 * CommandSender.
 */
package com.melberen.vdb;

public final class ProgressInfo {
	final CommandSender owner;
	public int width;
	public int height;
	public boolean live;
	public int bitrate;
	public int quality;
	public String label;
	public int fps;

	public ProgressInfo(CommandSender owner) {
		this.owner = owner;
	}
}
