/*
 * Turns a network picked from the Wi-Fi list into a connect attempt by passing the chosen SSID to
 * CameraWifiSetupActivity.startConnect.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.WifiSelectDialog;

final class WifiSetupSelectDialog extends WifiSelectDialog {
    WifiSetupSelectDialog(CameraWifiSetupActivity activity, Activity from, ThisApp app) {
        super(from, app);
        this.activity = activity;
    }

    final CameraWifiSetupActivity activity;

    @Override
    protected final void onSsidSelected(String ssid) {
        CameraWifiSetupActivity.startConnect(activity, ssid);
    }

}
