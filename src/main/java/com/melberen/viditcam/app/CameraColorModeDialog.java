/*
 * Applies the color mode dialog's choice to the setup screen's camera, sending the selected option
 * as the camera's exposure.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.dialogs.ColorModeDialog;

final class CameraColorModeDialog extends ColorModeDialog {
	final CameraSetupActivity activity;
	CameraColorModeDialog(CameraSetupActivity activity, Activity from, StateHolder state) {
		super(from, state);
		this.activity = activity;
	}

	/**
	 * Sends the exposure and requests it back. It also sets the local state at once, so
	 * onSetupExposureChanged sees the new value without waiting for a reply.
	 */
	@Override
	protected final void onColorModeSelected(int option) {
		// The camera may be gone by the time a choice is made; in that case nothing is sent and no
		// state changes.
		if (this.activity.camera != null) {
			this.activity.camera.getController().setExposure(option);
			this.activity.camera.getController().requestExposure();
			this.activity.camera.getState().exposure = option;
			this.activity.onSetupExposureChanged();
		}
	}

}
