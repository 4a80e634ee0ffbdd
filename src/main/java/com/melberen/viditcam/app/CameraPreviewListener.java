package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.ccam.SessionCallback;

/**
 * Forwards camera events only for the camera the preview shows. On a closed event the session
 * is detached before the preview finishes.
 */
final class CameraPreviewListener extends SessionCallback {
	final CameraPreviewActivity	activity;
	CameraPreviewListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCameraRecordError(Camera session, int type) {
		if (session == this.activity.session) {
			this.activity.showRecordError(type);
		}
	}
	@Override
	public final void onCameraClosed(Camera session) {
		if (session == this.activity.session) {
			this.activity.detachSession();
			this.activity.finishPreview();
		}
	}
	@Override
	public final void onCameraStateChanged(Camera session) {
		if (session == this.activity.session) {
			this.activity.refreshStatus();
		}
	}

}
