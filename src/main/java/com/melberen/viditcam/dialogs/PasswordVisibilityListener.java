/*
 * Forwards each checked change of the box to PasswordDialog.setPasswordVisible, including a change
 * made by setChecked from code, since CompoundButton reports both.
 */
package com.melberen.viditcam.dialogs;

import android.widget.CompoundButton;

/**
 * Shows the typed password in clear text while the box is checked and masks it otherwise.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final PasswordDialog dialog;

	PasswordVisibilityListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.setPasswordVisible(isChecked);
	}

}
