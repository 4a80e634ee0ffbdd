/*
 * Shared click handler for the three base buttons. It maps the view id and the BaseDialog's button
 * mode to a callback, then dismisses the dialog for every click.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

import com.melberen.viditcam.R;

final class DialogButtonClickListener implements View.OnClickListener {

	final AlertDialogView dialog;

	DialogButtonClickListener(AlertDialogView dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		BaseDialog d = dialog.dialog;
		switch (view.getId()) {
		case R.id.dlgLeftButton:
			// Only yes/no and OK/cancel make the left button confirm; in BUTTONS_OK or
			// BUTTONS_DISMISS it just closes.
			switch (d.state.buttonMode) {
			case BaseDialog.BUTTONS_NONE:
				break;
			case BaseDialog.BUTTONS_YES_NO:
				d.onConfirm();
				break;
			case BaseDialog.BUTTONS_OK_CANCEL:
				d.onConfirm();
				break;
			case BaseDialog.BUTTONS_OK:
				break;
			case BaseDialog.BUTTONS_DISMISS:
				break;
			}

			break;
		case R.id.dlgMiddleButton:
			d.onNeutral();
			break;
		case R.id.dlgRightButton:
			// Right-button clicks call no hook in any mode and only close the dialog.
			switch (d.state.buttonMode) {
			case BaseDialog.BUTTONS_NONE:
				break;
			case BaseDialog.BUTTONS_YES_NO:
				break;
			case BaseDialog.BUTTONS_OK_CANCEL:
				break;
			case BaseDialog.BUTTONS_OK:
				break;
			case BaseDialog.BUTTONS_DISMISS:
				break;
			}
			break;
		}
		// Dismissal follows the callback, and it then triggers onDismissed through
		// DismissListener.
		d.dialog.dismiss();
	}

}
