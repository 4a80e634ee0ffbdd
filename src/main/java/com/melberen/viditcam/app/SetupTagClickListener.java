/*
 * Stores the Integer held in the clicked view's tag as the settings tag value and saves it, so
 * every view it serves must carry an Integer tag.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class SetupTagClickListener implements OnClickListener {
    final AppSetupActivity activity;

    SetupTagClickListener(AppSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.settings.tagValue = (Integer)view.getTag();
        activity.settings.save(activity);
    }
}
