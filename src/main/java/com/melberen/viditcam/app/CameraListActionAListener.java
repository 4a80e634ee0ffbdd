package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class CameraListActionAListener implements OnClickListener {
    final CameraListActivity activity;

    CameraListActionAListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Forwards to the first of the three list actions.
        activity.onFirstActionClick();
    }
}
