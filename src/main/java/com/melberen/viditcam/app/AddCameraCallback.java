/*
 * Neither callback does any work itself: the focus flag goes to AddCameraRunnable, and the frame
 * together with its size goes to DataUpdateRunnable.
 */
package com.melberen.viditcam.app;

import android.hardware.Camera;

/**
 * The phone camera's callbacks while scanning: the focus result, then the frame taken once in
 * focus, each handed to the activity on the UI thread.
 */
final class AddCameraCallback implements Camera.AutoFocusCallback, Camera.PreviewCallback {
	final AddCameraActivity activity;

	AddCameraCallback(AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		activity.runOnUiThread(new AddCameraRunnable(this, success));
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera's current parameters because the frame buffer alone
		// does not carry its width and height for decoding.
		Camera.Size size = camera.getParameters().getPreviewSize();
		activity.runOnUiThread(new DataUpdateRunnable(this, size.width, size.height, data));
	}
}
