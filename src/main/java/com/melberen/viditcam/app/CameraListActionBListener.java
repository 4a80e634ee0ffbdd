package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListActionBListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListActionBListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Forwards to the second of the three list actions.
        activity.onSecondActionClick();
    }
}
