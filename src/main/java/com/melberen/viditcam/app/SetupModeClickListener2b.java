package com.melberen.viditcam.app;

import android.view.View;

/**
 * Selects group 2 in the setup activity; SetupModeClickListener1 selects group 1.
 */
final class SetupModeClickListener2b implements View.OnClickListener {
	final CameraSetupActivity activity;
	// ctor
	SetupModeClickListener2b(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.selectGroup(2);
	}

}
