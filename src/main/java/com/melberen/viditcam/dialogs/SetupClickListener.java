package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Setup: the popup is dismissed first, then onSetup receives the operation itself.
 */
final class SetupClickListener implements View.OnClickListener {

	final CameraOperation operation;

	SetupClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onSetup(operation);
	}

}
