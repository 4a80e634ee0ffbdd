/*
 * Plain holder of a frame's header fields; present counts as true when nonzero.
 */
package com.melberen.vdb;

public final class FrameHeader {
	public int present;
	public int length;
	public byte type;
	public byte subtype;
	public byte flagA;
	public byte flagB;
	public short width;
	public short height;

	public final boolean isPresent() {
		return present != 0;
	}
}
