/*
 * Image bytes plus parallel length and index arrays tied to one StreamParams.
 */
package com.melberen.vdb;

public final class ImageData {
	public final StreamParams target;
	public byte[] data;
	public int[] lengths;
	public int[] indices;

	public ImageData(StreamParams owner) {
		this.target = owner;
	}
}
