/*
 * One refresh cycle step: refreshes the camera list and schedules the next run, and the cycle ends
 * once the list view is null.
 */
package com.melberen.viditcam.app;

final class CameraListRefreshRunnable implements Runnable {
    final CameraListActivity activity;

    CameraListRefreshRunnable(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (this.activity.cameraListView == null) return;
        this.activity.refreshCameraList();
        this.activity.scheduleRefresh();
    }
}
