/*
 * Applies the text entered in the name dialog to the camera currently held by CameraSetupActivity,
 * through that camera's controller.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.TextInputDialog;

/**
 * Sends the new name and then requests it again, so the camera's stored value is read back.
 * Ignored while no camera is attached.
 */
final class CameraNameDialog extends TextInputDialog {
	final CameraSetupActivity activity;
	CameraNameDialog(CameraSetupActivity activity, Activity from, String value) {
		super(from, value);
		this.activity = activity;
	}

	@Override
	public final void onNameChanged(String name) {
		// an empty name is not sent
		if (this.activity.camera != null && name.length() > 0) {
			this.activity.camera.getController().setName(name);
			this.activity.camera.getController().requestName();
		}
	}

}
