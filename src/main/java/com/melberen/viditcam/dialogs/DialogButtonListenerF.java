package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Close action: the dialog is dismissed first, then close receives the operation itself.
 */
final class DialogButtonListenerF implements View.OnClickListener {

	final CameraOperation operation;

	DialogButtonListenerF(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onWifiMode(operation);
	}

}
