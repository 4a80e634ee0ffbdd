/*
 * Immutable job for PosterDecoder: every field is final and set only by the constructor, which
 * keeps the caller's data array itself.
 */
package com.melberen.vdb;

/**
 * One PosterDecoder job: the image bytes, the wanted size and corner radius, and the callback that
 * receives the tag back with the bitmap.
 */
final class DecodeRequest {
	final byte[] data;
	final int width;
	final int height;
	final int radius;
	final Object tag;
	final DecodeCallback callback;

	DecodeRequest(byte[] data, int width, int height, int radius, Object tag, DecodeCallback callback) {
		this.data = data;
		this.width = width;
		this.height = height;
		this.radius = radius;
		this.tag = tag;
		this.callback = callback;
	}
}
