/*
 * Stores the Boolean held in the clicked view's tag as the settings flag and saves it, so every
 * view it serves must carry a Boolean tag.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class SetupFlagClickListener implements OnClickListener {
    final AppSetupActivity activity;

    SetupFlagClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.settings.tagFlag = (Boolean)view.getTag();
        activity.settings.save(activity);
    }
}
