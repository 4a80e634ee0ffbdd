/*
 * Ties the browse-video item to its CameraOperation. The clicked view is ignored, and the
 * operation's dialog must be non-null, since it is dismissed without a check.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Browse video: the popup is dismissed first, then onBrowseVideo receives the operation itself.
 */
final class BrowseVideoClickListener implements View.OnClickListener {

	final CameraOperation operation;

	BrowseVideoClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onBrowseVideo(operation);
	}

}
