/*
 * Flips the second option in the setup activity's settings, shows the new value on its switch and
 * saves the settings at once, so each tap is persisted.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class SecondOptionClickListener implements OnClickListener {
    final AppSetupActivity activity;

    SecondOptionClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // toggle
        activity.settings.secondOption = !activity.settings.secondOption;

        // button
        activity.secondOptionSwitch.setChecked(activity.settings.secondOption);

        // save
        activity.settings.save(activity);
    }
}
