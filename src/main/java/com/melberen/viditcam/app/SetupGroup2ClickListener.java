/*
 * Ignores the clicked view and keeps no state; every click repeats the same selectGroup call with
 * 2.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Selects group 2 in the setup activity; SetupGroup1ClickListener selects group 1.
 */
final class SetupGroup2ClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupGroup2ClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.selectGroup(2);
	}

}
