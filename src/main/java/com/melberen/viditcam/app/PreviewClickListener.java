package com.melberen.viditcam.app;

import android.view.View;

/**
 * Click handler that asks the preview activity to start or stop recording.
 */
final class PreviewClickListener implements View.OnClickListener {
	final CameraPreviewActivity activity;
	PreviewClickListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.toggleRecord();
	}

}
