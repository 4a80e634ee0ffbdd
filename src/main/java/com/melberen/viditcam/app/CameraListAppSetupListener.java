/*
 * Forwards a click on the settings button to CameraListActivity.onAppSetupClick, which opens
 * AppSetupActivity.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListAppSetupListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListAppSetupListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onAppSetupClick();
    }
}
