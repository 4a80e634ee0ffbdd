/*
 * Forwards clicks to CameraSetupActivity.showContrastDialog. The camera field is read at click
 * time, so a camera attached later enables the button without a new listener.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Opens the contrast dialog only while a camera is attached; otherwise the click is ignored.
 */
final class SetupContrastClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupContrastClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		if (this.activity.camera != null) {
			this.activity.showContrastDialog();
		}
	}

}
