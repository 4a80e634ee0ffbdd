package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.WifiSelectDialog;

final class WifiSetupSelectDialog extends WifiSelectDialog {
    WifiSetupSelectDialog(CameraWifiSetupActivity activityWifiSetup2, Activity activity, ThisApp receiver) {
        super(activity, receiver);
        this.activity = activityWifiSetup2;
    }

    final CameraWifiSetupActivity activity;

    @Override
    protected final void onSsidSelected(String ssid) {
        CameraWifiSetupActivity.startConnect(activity, ssid);
    }

}
