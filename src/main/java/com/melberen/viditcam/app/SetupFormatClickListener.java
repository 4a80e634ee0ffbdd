/*
 * Holds its activity and reads its camera field on every click, so no listener needs replacing
 * when a camera attaches.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Opens the format dialog only while a camera is attached; otherwise the click is ignored.
 */
final class SetupFormatClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupFormatClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		if (this.activity.camera != null) {
			this.activity.showFormatDialog();
		}
	}

}
