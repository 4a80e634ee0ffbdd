/*
 * TextureView counterpart of the SurfaceHolder callback: surface availability, size changes,
 * destruction and frame updates go to VideoView methods, and the initial size given on
 * availability is dropped.
 */
package com.melberen.common;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class SurfaceTextureListener implements TextureView.SurfaceTextureListener {

	final VideoView view;

	SurfaceTextureListener(VideoView view) {
		this.view = view;
	}

	@Override
	public final void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
		view.surfaceCreated();
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		view.surfaceDestroyed();
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		view.surfaceChanged(width, height);
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		view.surfaceUpdated();
	}

}
