/*
 * Mirrors every change of the password field into PasswordDialog.password and re-evaluates the OK
 * button. onTextChanged does the work because it receives the field's full new text; the other two
 * callbacks are empty.
 */
package com.melberen.viditcam.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {

	final PasswordDialog dialog;

	PasswordTextWatcher(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.password = s.toString();
		dialog.updateOkState();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
