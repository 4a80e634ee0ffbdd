/*
 * Session callback that forwards camera events to the Wi-Fi setup activity.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.ccam.SessionCallback;

final class WifiSetupListener extends SessionCallback {
    final CameraWifiSetupActivity activity;

    WifiSetupListener(CameraWifiSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraWifiNetwork(Camera camera, String error) {
        // Events for any camera other than the activity's own, compared by reference, are ignored.
        if (camera == activity.camera) {
            CameraWifiSetupActivity.handleCameraError(activity, error);
        }
    }

    @Override
    public final void onCameraUpdated(Camera camera) {
        if (camera == activity.camera) {
            // Camera info is refreshed before the views are redrawn.
            activity.updateCameraInfo();
            activity.updateViews();
        }
    }
}
