/*
 * Relays camera connection events to the camera list activity: a connection goes to
 * handleConnected, while a disconnection first stops discovery and then refreshes the list, both
 * with the same WifiAdmin.
 */
package com.melberen.viditcam.app;

import com.melberen.common.WifiAdmin;

final class CameraListCallback implements ThisAppCameraCallback {
    final CameraListActivity activity;

    CameraListCallback(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraConnected(WifiAdmin adminWifi) {

        activity.handleConnected(adminWifi);
    }

    @Override
    public final void onCameraDisconnected(WifiAdmin adminWifi) {
        activity.stopDiscovery(adminWifi);

        this.activity.refreshList(adminWifi);
    }
}
