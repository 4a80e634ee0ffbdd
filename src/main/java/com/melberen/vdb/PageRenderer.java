/*
 * Draws indexed pages onto a Canvas and supplies their bitmaps, with calls to prefetch,
 * invalidate, recycle and release them.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public interface PageRenderer {
	public Bitmap getBitmap(int index);
	public void recycle();

	public void release();
	
	public void drawPage(int index, Canvas canvas, Rect r, Bitmap bmTop);
	public void prefetch(int pageIndex);
	public boolean isBusy();

	public void invalidate();
}
