/*
 * Turns each popup action into a call on CameraListActivity for the row's camera. The camera is
 * looked up again from the session at click time instead of using the one the popup was built
 * with.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.dialogs.CameraOperation;

/**
 * Each action looks up the camera by both SSID and host. Without a host there is nothing to act
 * on, so the action returns early.
 */
final class CameraListPopup extends CameraOperation {
    final CameraListActivity activity;

    /**
     * The last two arguments are the row's SSID and host, as CameraListActivity.onPopup passes
     * them; the actions read them back as op.ssid and op.hostString.
     */
    CameraListPopup(CameraListActivity ac, BaseActivity activity, Camera camera, String camera_ssid, String camera_password) {
        super(activity, camera, camera_ssid, camera_password);
        this.activity = ac;
    }

    /** the row's camera while it is connected or connecting; a disconnected row's host finds none */
    private Camera findCamera(CameraOperation op) {
        Camera camera = this.activity.cameraManager.findCamera(op.ssid, op.hostString);
        // An indexOf result below 0 counts as not found, so actions only reach cameras the session
        // still lists.
        return this.activity.cameraManager.indexOf(camera) < 0 ? null : camera;
    }

    @Override
    protected final void onBrowseVideo(CameraOperation op) {

        if (op.hostString == null) return;
        Camera camera = findCamera(op);
        // The lookup result is passed on unchecked, so browseVideos receives null when no camera
        // matches.
        this.activity.browseVideos(camera);
    }

    @Override
    protected final void onSetup(CameraOperation op) {
        if (op.hostString == null) return;
        Camera camera = findCamera(op);
        // Setup needs a live camera, so a row without one does nothing.
        if (camera != null) {
            this.activity.startCameraActivity(camera, CameraSetupActivity.class);
            // Auto-connect is switched off once the setup screen is launched.
            ThisApp.setAutoConnect(this.activity, false);
        }
    }

    @Override
    protected final void onChangePassword(CameraOperation op) {
        // Needs only the SSID, so unlike the other actions it does not check hostString.
        String password = this.activity.getPasswordStore().getPassword(op.ssid);

        this.activity.askPassword(op.ssid, password);
    }

    @Override
    protected final void onPowerOff(CameraOperation op) {
        if (op.hostString == null) return;
        Camera camera = findCamera(op);
        if (camera != null) {
            // false powers off; onReboot passes true.
            this.activity.powerOffOrReboot(camera, false);
        }
    }

    @Override
    protected final void onReboot(CameraOperation op) {

        if (op.hostString == null) return;
        Camera camera = findCamera(op);
        if (camera != null) {
            this.activity.powerOffOrReboot(camera, true);
        }
    }

    @Override
    protected final void onWifiMode(CameraOperation op) {
        if (op.hostString == null) return;
        Camera camera = findCamera(op);
        if (camera != null) {
            this.activity.showWifiModeDialog(camera);
        }
    }
};
