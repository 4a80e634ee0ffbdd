/*
 * Each click makes an identical setMode call with 8; the listener holds only its activity.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Passes mode value 8 to setMode; sibling listeners pass 2 and 4.
 */
final class SetupModeBit8ClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupModeBit8ClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.setMode(8);
	}

}
