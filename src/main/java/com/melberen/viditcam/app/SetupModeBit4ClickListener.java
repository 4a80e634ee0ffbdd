/*
 * Each click makes an identical setMode call with 4; the clicked view is not consulted.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Passes mode value 4 to setMode; sibling listeners pass 2 and 8.
 */
final class SetupModeBit4ClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupModeBit4ClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.setMode(4);
	}

}
