/*
 * Tracks one connect attempt with the connecting flag. onOk sets the flag before calling
 * onConnect, and onWifiChanged calls onFinish only while the flag is set and the reported SSID
 * equals the one given at construction.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;

/**
 * Asks the password of the network the phone is to join and hands both to onConnect; once the
 * phone's Wi-Fi reports that network (onWifiChanged), onFinish.
 */
public abstract class WifiConnectDialog extends PasswordDialog {

	private final String ssid;
	private boolean connecting;

	public WifiConnectDialog(Activity activity, String ssid) {
		super(activity, ssid, null, false);
		this.ssid = ssid;
		setTitle(ssid);
	}

	public abstract void onConnect(String ssid, String password);

	public abstract void onFinish();

	public final void onWifiChanged(String currentSsid) {
		if (connecting && ssid.equals(currentSsid)) {
			// Cleared before onFinish, so repeated reports of the same network finish only once
			// per OK.
			connecting = false;
			onFinish();
		}
	}

	@Override
	public final void onOk(PasswordDialog dialog, String ssid, String password) {
		connecting = true;
		onConnect(ssid, password);
	}

	// the scan button only closes the dialog
	@Override
	public final void onScan(PasswordDialog dialog) {
	}
}
