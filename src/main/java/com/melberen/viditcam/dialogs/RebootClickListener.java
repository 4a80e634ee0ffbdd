/*
 * Ties the reboot item to its CameraOperation, ignoring the clicked view; operation.dialog is
 * dismissed unguarded, so it must be set.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Reboot: the popup is dismissed first, then onReboot receives the operation itself.
 */
final class RebootClickListener implements View.OnClickListener {

	final CameraOperation operation;

	RebootClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onReboot(operation);
	}

}
