/*
 * Platform dialog window that BaseDialog.show fills with an inflated layout; it holds the owning
 * BaseDialog so button clicks can reach its callbacks.
 */
package com.melberen.viditcam.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.melberen.viditcam.R;

public final class AlertDialogView extends Dialog {

	final BaseDialog dialog;
	/**
	 * Set by BaseDialog.show before the window is displayed; null until then.
	 */
	View contentView;

	public AlertDialogView(BaseDialog dialog, Context context) {
		super(context, R.style.BaseDialog);
		this.dialog = dialog;
	}

	public final void clearContentPadding() {
		// Needs contentView to be set, so it only works from bindContent onward.
		contentView.findViewById(R.id.dialogContent).setPadding(0, 0, 0, 0);
	}

	public final Button getLeftButton() {
		return (contentView == null) ? null : (Button) contentView.findViewById(R.id.dlgLeftButton);
	}

	/**
	 * One listener shared by all three buttons, which it tells apart by view id.
	 */
	View.OnClickListener buttonListener = new DialogButtonClickListener(this);

}
