/*
 * Type, name, offset, length and size of one stream, used for both video and audio in ProbeResult.
 */
package com.melberen.vdb;

public final class StreamInfo {
	public int type;
	public String name;
	public long offset;
	public int length;
	public long size;
}
