/*
 * Click handler that opens the camera setup activity for the preview's session and applies the
 * activity transition.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class PreviewSetupClickListener implements View.OnClickListener {
	final CameraPreviewActivity activity;
	PreviewSetupClickListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		// With no session there is no camera to set up, so the click does nothing.
		if (this.activity.session != null) {
			this.activity.startCameraActivity(this.activity.session, CameraSetupActivity.class);
			ThisApp.applyTransition(this.activity, false);
		}
	}

}
