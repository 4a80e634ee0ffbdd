/*
 * Forwards the window's dismiss event to the owning BaseDialog's onDismissed hook, for button and
 * non-button dismissals alike.
 */
package com.melberen.viditcam.dialogs;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

	final BaseDialog dialog;

	DismissListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialog.onDismissed();
	}

}
