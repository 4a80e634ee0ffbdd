/*
 * Keeps no state of its own, so every click repeats the same setMode call with the constant 2.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Passes mode value 2 to setMode; sibling listeners pass 4 and 8.
 */
final class SetupModeBit2ClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupModeBit2ClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.setMode(2);
	}

}
