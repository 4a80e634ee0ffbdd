/*
 * Applies a value picked in the inherited resolution dialog to the camera of the owning
 * CameraSetupActivity, then refreshes that activity's resolution row.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.dialogs.ResolutionDialog;

final class CameraResolutionDialog extends ResolutionDialog {
	final CameraSetupActivity activity;
	CameraResolutionDialog(CameraSetupActivity activity, Activity from, StateHolder state) {
		super(from, state);
		this.activity = activity;
	}

	/**
	 * Sends the format and requests it back. It also sets the local state at once, so
	 * onSetupFormatChanged sees the new value without waiting for a reply.
	 */
	@Override
	protected final void onResolutionSelected(int value) {
		// The camera is null after the activity's onStopped, because detachCamera clears it, so a
		// pick made then changes nothing.
		if (this.activity.camera != null) {
			this.activity.camera.getController().setFormat(value);
			this.activity.camera.getController().requestFormat();
			this.activity.camera.getState().format = value;
			this.activity.onSetupFormatChanged();
		}
	}

}
