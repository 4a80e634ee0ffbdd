package com.melberen.common;

/**
 * Passed to MjpegClient.getEntry; MjpegBitmap passes null to take the latest frame as it is.
 */
public interface BitmapCallback {
}
