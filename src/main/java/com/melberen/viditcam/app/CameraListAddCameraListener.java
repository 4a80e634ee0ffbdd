/*
 * Forwards a click on the add button to CameraListActivity.onAddCameraClick, which opens
 * AddCameraActivity.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListAddCameraListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListAddCameraListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onAddCameraClick();
    }
}
