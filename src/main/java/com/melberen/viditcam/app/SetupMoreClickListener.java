/*
 * Forwards each click unchanged to CameraSetupActivity.onMoreClicked, ignoring the clicked view
 * and keeping no state.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates to onMoreClicked. No camera check is made here.
 */
final class SetupMoreClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;
	SetupMoreClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.onMoreClicked();
	}

}
