/*
 * Whoever builds it writes the public fields directly, and each getter returns its field as is,
 * with the thumbnail array returned by reference, so changes made either way are seen both ways.
 */
package com.melberen.vdb;

/**
 * What a download task carries about its clip: start time, duration, thumbnail JPEG and the stream
 * header that ThumbnailFileIo stores after the video data. Plain holder; fields start at zero or
 * null.
 */
public final class DownloadInfo {
	/** Start time in seconds. */
	public int startTime;
	/** Millisecond part of the start time. */
	public int startTimeMs;
	/**
	 * Clip length; DownloadService hands it to HttpRemuxer, which reads it as milliseconds.
	 */
	public int duration;
	public byte[] thumbnail;
	public int streamVersion;
	public int type;
	public int subtype;
	public int width;
	public int height;
	public int flagA;
	public int flagB;
	public int length;

	/**
	 * DownloadService multiplies it by 1000 and names the downloaded file after this time.
	 */
	public final int getStartTime() {
		return startTime;
	}

	public final int getStartTimeMs() {
		return startTimeMs;
	}

	public final int getDuration() {
		return duration;
	}

	public final byte[] getThumbnail() {
		return thumbnail;
	}

	public final int getStreamVersion() {
		return streamVersion;
	}

	public final int getType() {
		return type;
	}

	public final int getSubtype() {
		return subtype;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getFlagA() {
		return flagA;
	}

	public final int getFlagB() {
		return flagB;
	}

	public final int getLength() {
		return length;
	}
}
