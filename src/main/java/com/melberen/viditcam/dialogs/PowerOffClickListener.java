/*
 * Ties the power-off item to its CameraOperation. The clicked view is ignored, and
 * operation.dialog must be non-null, as dismiss runs on it without a check.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Power off: the popup is dismissed first, then onPowerOff receives the operation itself.
 */
final class PowerOffClickListener implements View.OnClickListener {

	final CameraOperation operation;

	PowerOffClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onPowerOff(operation);
	}

}
