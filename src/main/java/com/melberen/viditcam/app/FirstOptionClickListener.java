/*
 * Flips the first option in the setup activity's settings, shows the new value on its switch and
 * saves the settings at once, so each tap is persisted.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class FirstOptionClickListener implements OnClickListener {
    final AppSetupActivity activity;

    FirstOptionClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // toggle
        activity.settings.firstOption = !activity.settings.firstOption;

        // button
        activity.firstOptionSwitch.setChecked(activity.settings.firstOption);

        // save
        activity.settings.save(activity);
    }
}
