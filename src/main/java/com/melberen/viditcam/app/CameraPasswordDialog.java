/*
 * Collects a network's password for CameraListActivity and acts on it only through the activity's
 * password store and its Wi-Fi admin.
 */
package com.melberen.viditcam.app;

import com.melberen.viditcam.dialogs.PasswordDialog;

/**
 * Password of a camera's Wi-Fi network: OK saves it and joins the network.
 */
final class CameraPasswordDialog extends PasswordDialog {
	final CameraListActivity activity;

	CameraPasswordDialog(CameraListActivity activity, String ssid, String password) {
		super(activity, ssid, password, false);
		this.activity = activity;
		setTitle(ssid);
	}

	@Override
	public final void onOk(PasswordDialog dialog, String ssid, String password) {
		dialog.dismiss();
		// Saved before joining, so the next request for this SSID, as in onCameraClicked, is
		// prefilled even if the join fails.
		activity.getPasswordStore().setPassword(ssid, password);
		activity.app.getWifiAdmin().connect(ssid, password);
	}

	// a camera's code carries its network and password: the add-camera screen scans it
	@Override
	public final void onScan(PasswordDialog dialog) {
		activity.onAddCameraClick();
	}
}
