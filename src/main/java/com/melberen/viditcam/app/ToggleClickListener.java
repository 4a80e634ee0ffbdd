/*
 * Flips the activity's toggle state, updates its switch and persists the value through
 * CameraListActivity.saveAutoConnect rather than the settings object the other setup listeners
 * save.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class ToggleClickListener implements OnClickListener {
    final AppSetupActivity activity;

    ToggleClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.toggleEnabled = !activity.toggleEnabled;
        activity.toggleSwitch.setChecked(activity.toggleEnabled);

        CameraListActivity.saveAutoConnect(activity, activity.toggleEnabled);
    }
}
