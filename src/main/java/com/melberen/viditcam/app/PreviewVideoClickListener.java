/*
 * Click handler that starts the video activity for the preview's current session, then applies the
 * activity transition with false as its flag.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class PreviewVideoClickListener implements View.OnClickListener {
	final CameraPreviewActivity activity;
	PreviewVideoClickListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.startCameraActivity(this.activity.session, CameraVideoActivity.class);
		ThisApp.applyTransition(this.activity, false);
	}

}
