/*
 * Pooled holder for one Bitmap; recycle hands the entry back to the ObjectPool it was created for
 * and leaves its bitmap field as it is.
 */
package com.melberen.common;

import android.graphics.Bitmap;

public final class BitmapEntry implements Recyclable {

	protected Bitmap bitmap;
	protected ObjectPool parent;

	protected BitmapEntry(ObjectPool parent) {
		this.parent = parent;
		this.bitmap = null;
	}

	@Override
	public final void recycle() {
		this.parent.release(this);
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

}
