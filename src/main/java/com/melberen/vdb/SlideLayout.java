/*
 * Mutable holder: all fields are public ints that stay zero until the view sets them.
 */
package com.melberen.vdb;

/**
 * Pixel sizes of a SlideView, filled by the view when it is built.
 */
public final class SlideLayout {
	public int left;
	public int top;
	public int itemWidth;
	public int itemHeight;
	public int itemStride;
	public int gap;
	public int height;
	public int scrollbarTop;
}
