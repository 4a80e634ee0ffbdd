/*
 * Implemented by MjpegClientImpl, where start replaces a running stream and stop also drops the
 * latest frame.
 */
package com.melberen.common;

import java.net.InetSocketAddress;

/**
 * Reads the camera's MJPEG stream into BitmapEntry frames for MjpegBitmap.
 */
public interface MjpegClient {

	/**
	 * The latest decoded frame, or null while there is none yet.
	 */
	public BitmapEntry getEntry(BitmapCallback callback);

	public void start(InetSocketAddress address);

	public void stop();

}
