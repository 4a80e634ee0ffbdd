/*
 * Receives the bitmap a decode produced, together with the tag given when the request was
 * submitted.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;

public interface DecodeCallback {

	void onDecoded(Bitmap bitmap, Object tag);

}
