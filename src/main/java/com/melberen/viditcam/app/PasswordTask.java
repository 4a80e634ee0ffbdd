package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.PasswordDialog;

final class PasswordTask extends PasswordDialog {
    final CameraWifiSetupActivity activity;

    PasswordTask(CameraWifiSetupActivity activityWifiSetup2, Activity activity, String receiver) {
        super(activity, receiver);
        this.activity = activityWifiSetup2;
    }

    @Override
    public final void onResult(String error) {
        CameraWifiSetupActivity.showError(activity, error);
    }
}
