/*
 * DownloadClient whose state changes make ThisApp post its status, but only when the reporting
 * client is the same instance as app.downloadClient.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.vdb.DownloadClient;

final class ThisAppSourceListener extends DownloadClient {
    final ThisApp app;

    ThisAppSourceListener(ThisApp app, Context context) {
        super(context);
        this.app = app;
    }


    @Override
    public final void onStateChanged(DownloadClient listener) {
        if (listener == app.downloadClient) {
            app.postStatus();
        }
    }
}
