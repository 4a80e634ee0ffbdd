/*
 * Handles the wifi mode choices for a camera in CameraListActivity's list.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.dialogs.SwitchWifiModeDialog;

/**
 * Wifi mode dialog for one camera. Each callback first looks the camera up again in the current
 * list and ignores it if it is no longer listed.
 */
final class CameraWifiModeDialog extends SwitchWifiModeDialog {
	final CameraListActivity	activity;
	CameraWifiModeDialog(CameraListActivity activity, Activity from, Camera camera) {
		super(from, camera);
		this.activity = activity;
	}

	@Override
	protected final void onModeSelected(Camera session) {
		Camera found = this.activity.listAdapter.findCamera(session);
		if (found != null) {
			// Opens the wifi setup screen for the camera with request code 1, then applies the
			// app's transition.
			this.activity.startCameraActivityForResult(found, CameraWifiSetupActivity.class, 1);
			ThisApp.applyTransition(activity, true);
		}
	}

	@Override
	protected final void onModeChanged(Camera session, int mode) {
		Camera found = this.activity.listAdapter.findCamera(session);
		if (found != null) {
			// The new mode is sent before removal, and close runs only when this list actually
			// held the camera.
			found.getController().setWifiMode(mode);
			// If the new mode makes the list drop the camera, its controller is closed.
			if (this.activity.listAdapter.removeCamera(found)) {
				found.getController().close();
			}
		}
	}

}
