/*
 * Click listener that starts a connection from the Wi-Fi setup activity, always passing null as
 * the second argument.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
    ConnectClickListener(CameraWifiSetupActivity activity) {
        this.activity = activity;
    }

    final CameraWifiSetupActivity activity;

    @Override
    public final void onClick(View v) {
        CameraWifiSetupActivity.startConnect(activity, null);
    }
}
