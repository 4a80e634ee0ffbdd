package com.melberen.viditcam.app;

import android.view.View;

/**
 * Selects group 1 in the setup activity; SetupModeClickListener2b selects group 2.
 */
final class SetupModeClickListener1 implements View.OnClickListener {
	final CameraSetupActivity activity;
	// ctor
	SetupModeClickListener1(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.selectGroup(1);
	}

}
