/*
 * Holds a camera's SSID and a second key, which CameraListActivity fills with the camera's host.
 * On confirmation it finds the camera through the list adapter and connects or disconnects it.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.dialogs.BaseDialog;

/**
 * Confirmation dialog that connects or disconnects a listed camera. If the lookup finds nothing,
 * confirming does nothing and the dialog stays open.
 */
final class CameraConnectDialog extends BaseDialog {
	final CameraListActivity	activity;
	private final String 		ssid;
	private final String 		password;
	private final boolean		connect;
	CameraConnectDialog(CameraListActivity activity, Context context, String ssid, String password, boolean connect) {
		super(context);
		this.activity = activity;
		this.ssid = ssid;
		this.password = password;
		this.connect = connect;
	}
	@Override
	protected final void onConfirm() {
		Camera session = this.activity.listAdapter.findCamera(ssid, password);
		if (session != null) {
			// Dismissed before the call, so the dialog is gone whatever the controller then does.
			dismiss();
			if (connect) {
				session.getController().connect();
			} else {
				session.getController().disconnect();
			}
		}
	}

}
