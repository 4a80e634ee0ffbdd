package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListActionCListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListActionCListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Forwards to the third of the three list actions.
        activity.onThirdActionClick();
    }
}
