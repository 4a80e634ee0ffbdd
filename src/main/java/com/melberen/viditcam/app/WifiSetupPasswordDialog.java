package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.PasswordDialog;

final class WifiSetupPasswordDialog extends PasswordDialog {
    final CameraWifiSetupActivity activity;

    WifiSetupPasswordDialog(CameraWifiSetupActivity activityWifiSetup2, Activity activity, String receiver) {
        super(activity, receiver, null, false);
        this.activity = activityWifiSetup2;
    }

    @Override
    public final void onOk(PasswordDialog dialog, String ssid, String error) {
        CameraWifiSetupActivity.showError(activity, error);
    }

    // the wifi setup has no code to scan, so the scan button only closes the dialog
    @Override
    public final void onScan(PasswordDialog dialog) {
    }
}
