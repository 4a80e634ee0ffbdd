/*
 * Forwards a click on the refresh button to CameraListActivity.onRefreshClick, which rescans Wi-Fi
 * and restarts discovery.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListRefreshListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListRefreshListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onRefreshClick();
    }
}
