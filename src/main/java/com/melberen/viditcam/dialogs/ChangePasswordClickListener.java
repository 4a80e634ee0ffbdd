/*
 * Ties the change-password item to its CameraOperation. The view argument is unused, and
 * operation.dialog must exist, because dismiss is called on it unguarded.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Change password: the popup is dismissed first, then onChangePassword receives the operation
 * itself.
 */
final class ChangePasswordClickListener implements View.OnClickListener {

	final CameraOperation operation;

	ChangePasswordClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onChangePassword(operation);
	}

}
