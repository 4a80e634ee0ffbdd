/*
 * Camera callback for the Wi-Fi setup screen: a connection passes its WifiAdmin to
 * CameraWifiSetupActivity.handleWifiAdmin, and a disconnection does nothing.
 */
package com.melberen.viditcam.app;

import com.melberen.common.WifiAdmin;

final class WifiScanListener implements ThisAppCameraCallback {
    final CameraWifiSetupActivity activity;

    WifiScanListener(CameraWifiSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraConnected(WifiAdmin wifiAdmin) {
        CameraWifiSetupActivity.handleWifiAdmin(activity, wifiAdmin);
    }

    @Override
    public final void onCameraDisconnected(WifiAdmin wifiAdmin) {
    }
}
