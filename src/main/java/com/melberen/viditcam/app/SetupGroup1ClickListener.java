/*
 * Ignores the clicked view and keeps no state, so one instance may serve several views, each
 * calling selectGroup with 1.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Selects group 1 in the setup activity; SetupGroup2ClickListener selects group 2.
 */
final class SetupGroup1ClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupGroup1ClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.selectGroup(1);
	}

}
