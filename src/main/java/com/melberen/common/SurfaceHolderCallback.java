/*
 * Forwards SurfaceHolder create, change and destroy events to the matching VideoView methods,
 * passing only the new width and height on change and dropping the pixel format.
 */
package com.melberen.common;

import android.view.SurfaceHolder;

final class SurfaceHolderCallback implements SurfaceHolder.Callback {

	final VideoView view;

	SurfaceHolderCallback(VideoView view) {
		this.view = view;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		view.surfaceChanged(width, height);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		view.surfaceCreated();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		view.surfaceDestroyed();
	}

}
