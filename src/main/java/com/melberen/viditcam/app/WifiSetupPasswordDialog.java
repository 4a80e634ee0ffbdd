/*
 * Adapts PasswordDialog for the Wi-Fi setup: OK passes its third argument to
 * CameraWifiSetupActivity.showError, and scanning does nothing.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.PasswordDialog;

final class WifiSetupPasswordDialog extends PasswordDialog {
    final CameraWifiSetupActivity activity;

    WifiSetupPasswordDialog(CameraWifiSetupActivity activity, Activity from, String ssid) {
        super(from, ssid, null, false);
        this.activity = activity;
    }

    @Override
    public final void onOk(PasswordDialog dialog, String ssid, String error) {
        // The third argument, whatever the dialog passes there, goes to showError unchanged.
        CameraWifiSetupActivity.showError(activity, error);
    }

    // the wifi setup has no code to scan, so the scan button only closes the dialog
    @Override
    public final void onScan(PasswordDialog dialog) {
    }
}
