/*
 * Applies a value picked in the inherited quality dialog to the camera of the owning
 * CameraSetupActivity, then refreshes that activity's quality row.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.dialogs.QualityDialog;

final class CameraQualityDialog extends QualityDialog {
	final CameraSetupActivity activity;
	CameraQualityDialog(CameraSetupActivity activity, Activity from, StateHolder state) {
		super(from, state);
		this.activity = activity;
	}

	/**
	 * Sends the contrast and requests it back. It also sets the local state at once, so
	 * onSetupContrastChanged sees the new value without waiting for a reply.
	 */
	@Override
	protected final void onQualitySelected(int value) {
		// The camera is null once the activity has stopped, because detachCamera clears it, so a
		// pick made after that is dropped.
		if (this.activity.camera != null) {
			this.activity.camera.getController().setContrast(value);
			this.activity.camera.getController().requestContrast();
			this.activity.camera.getState().contrast = value;
			this.activity.onSetupContrastChanged();
		}
	}

}
