/*
 * Flips the third option in the setup activity's settings, shows the new value on its switch and
 * saves the settings at once, so each tap is persisted.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class ThirdOptionClickListener implements OnClickListener {
    final AppSetupActivity activity;

    ThirdOptionClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // toggle
        activity.settings.thirdOption = !activity.settings.thirdOption;

        // button
        activity.thirdOptionSwitch.setChecked(activity.settings.thirdOption);

        // save
        activity.settings.save(activity);
    }
}
