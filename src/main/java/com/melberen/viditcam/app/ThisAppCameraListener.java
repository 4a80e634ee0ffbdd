/*
 * Routes WifiAdmin network, scan, connect and disconnect events to ThisApp, but only when the
 * reporting client is the same instance as app.wifiAdmin; events from any other instance are
 * dropped. Connect and disconnect events reach the app without the client argument.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.common.WifiAdmin;

final class ThisAppCameraListener extends WifiAdmin {
    final ThisApp app;

    public ThisAppCameraListener(ThisApp app, Context context) {
        super(context);
        this.app = app;
    }


    @Override
    public final void onNetworkChanged(WifiAdmin client) {
        if (client == app.wifiAdmin) {
            app.onNetworkChanged(client);
        }
    }

    @Override
    public final void onScanResultsChanged(WifiAdmin client) {
        if (client == app.wifiAdmin) {
            app.onScanResultsChanged(client);
        }
    }

    @Override
    public final void onDisconnected(WifiAdmin client) {
        if (client == app.wifiAdmin) {
            app.onCameraDisconnected();
        }
    }

    @Override
    public final void onConnected(WifiAdmin client) {
        if (client == app.wifiAdmin) {
            app.onCameraConnected();
        }
    }
}
