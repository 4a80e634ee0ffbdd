/*
 * Forwards clicks to showNameDialog; the camera field is read at click time, so attaching a camera
 * later enables the button.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Opens the name dialog only while a camera is attached; otherwise the click is ignored.
 */
final class SetupNameClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupNameClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		if (this.activity.camera != null) {
			this.activity.showNameDialog();
		}
	}

}
