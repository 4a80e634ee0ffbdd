/*
 * Timer whose expiry refreshes the preview's recording time display, and skips the update when the
 * activity has no session.
 */
package com.melberen.viditcam.app;

import com.melberen.common.DelayedAction;

final class PreviewUpdateTimer extends DelayedAction {
	final CameraPreviewActivity activity;
	PreviewUpdateTimer(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onExpired(DelayedAction action) {
		if (this.activity.session != null) {
			this.activity.updateRecordTimer();
		}
	}

}
