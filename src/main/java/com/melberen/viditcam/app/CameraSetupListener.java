package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.ccam.SessionCallback;

/**
 * Reacts only to the activity's own camera. On a closed event the camera is detached before the
 * activity finishes.
 */
final class CameraSetupListener extends SessionCallback {
	final CameraSetupActivity	activity;
	CameraSetupListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCameraClosed(Camera session) {
		if (session == this.activity.camera) {
			this.activity.detachCamera();
			this.activity.finish();
		}
	}
	@Override
	public final void onCameraStateChanged(Camera session) {
		if (session == this.activity.camera) {
			this.activity.refreshCameraInfo();
		}
	}

}
