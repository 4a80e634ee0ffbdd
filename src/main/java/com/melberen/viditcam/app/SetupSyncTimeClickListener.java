/*
 * Every click reaches showSyncTimeDialog whether or not a camera is attached, so any such check
 * must be made there.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Opens the sync time dialog. Unlike the other setup buttons, it does not check for a camera.
 */
final class SetupSyncTimeClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupSyncTimeClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.showSyncTimeDialog();
	}

}
