package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Retry action: the dialog is dismissed first, then retry receives the operation itself.
 */
final class DialogButtonListenerC implements View.OnClickListener {

	final CameraOperation operation;

	DialogButtonListenerC(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onChangePassword(operation);
	}

}
