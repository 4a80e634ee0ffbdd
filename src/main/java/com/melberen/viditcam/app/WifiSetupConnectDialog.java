/*
 * Routes the connect dialog's outcomes to CameraWifiSetupActivity: finishing calls finishSetup,
 * and a connect request reaches connectWifi only while the activity has a camera.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.WifiConnectDialog;

final class WifiSetupConnectDialog extends WifiConnectDialog {
    WifiSetupConnectDialog(CameraWifiSetupActivity activity, Activity from, String ssid) {
        super(from, ssid);
        this.activity = activity;
    }

    final CameraWifiSetupActivity activity;

    @Override
    public final void onFinish() {
        CameraWifiSetupActivity.finishSetup(activity);
    }

    @Override
    public final void onConnect(String ssid, String password) {
        // Without a camera the request is dropped, although the base dialog has already marked
        // itself as connecting.
        if (activity.camera != null) {
            CameraWifiSetupActivity.connectWifi(activity, ssid, password);
        }
    }
}
