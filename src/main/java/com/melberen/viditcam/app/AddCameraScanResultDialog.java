/*
 * Connects the scan result dialog to AddCameraActivity. Confirming starts a join attempt, and any
 * other close only marks the setup as cancelled.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialogs.ScanResultDialog;

/**
 * from hosts the dialog, while activity receives the confirm and cancel callbacks.
 */
final class AddCameraScanResultDialog extends ScanResultDialog {
    final AddCameraActivity activity;

    /**
     * nextSsid receives the scan's raw text, and askPassword says whether an SSID was read, as
     * AddCameraActivity.showScanResult passes them.
     */
    AddCameraScanResultDialog(AddCameraActivity activity, Activity from, String ssid, String password, String nextSsid, boolean askPassword) {
        super(from, ssid, password, nextSsid, askPassword);
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        // Confirmation goes through here; onClosed then sees isConfirmed() and does not cancel.
        activity.onDialogConfirmed();
    }

    @Override
    public final void onClosed(ScanResultDialog dialog) {

        // if not confirmed... cancel
        if (!dialog.isConfirmed()) {
            // Any close without confirmation, including back or outside touch, cancels the setup.
            activity.cancelSetup();
        }
    }
};
