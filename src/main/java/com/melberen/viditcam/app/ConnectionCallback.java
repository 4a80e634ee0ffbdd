/*
 * Receives connection results and moves them onto the add-camera activity's UI thread as
 * CompleteRunnable or ErrorRunnable, each carrying the reporting listener so results from
 * connections no longer current can be dropped.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.ConnectionListener;

final class ConnectionCallback extends ConnectionListener {
    final AddCameraActivity activity;

    ConnectionCallback(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ConnectionListener connectionListener) {
        activity.runOnUiThread(new CompleteRunnable(this, connectionListener));
    }

    @Override
    public final void onError(ConnectionListener connectionListener, String errorMessage) {

        activity.runOnUiThread(new ErrorRunnable(this, connectionListener, errorMessage));
    }

}
