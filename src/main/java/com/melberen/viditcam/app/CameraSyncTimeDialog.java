/*
 * Sends the phone time picked in the inherited sync dialog to the setup activity's camera.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.SyncTimeDialog;

final class CameraSyncTimeDialog extends SyncTimeDialog {
	final CameraSetupActivity	activity;
	CameraSyncTimeDialog(CameraSetupActivity activity, Activity from) {
		super(from);
		this.activity = activity;
	}

	/**
	 * Integer division truncates: 1,500 ms becomes 1 s, and a 19,800,000 ms offset becomes 5
	 * hours.
	 */
	@Override
	public final void onSync(long ts, int tz) {
		// The send is skipped after the camera is detached. A negative offset truncates toward
		// zero: -12,600,000 ms gives -3.
		if (this.activity.camera != null) {
			// milliseconds to seconds, zone offset to hours
			this.activity.camera.getController().syncTime(ts / 1000, tz / (60 * 60 * 1000));
		}
	}

}
