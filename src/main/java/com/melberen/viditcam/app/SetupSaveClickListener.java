/*
 * Click handler for the setup screen's save control; every click goes to the activity's
 * onSaveCameraInfo.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class SetupSaveClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupSaveClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.onSaveCameraInfo();
	}

}
