/*
 * Clears the activity's popup reference when the popup closes, so showPopup and configuration
 * changes no longer see it.
 */
package com.melberen.viditcam.app;

import android.widget.PopupWindow.OnDismissListener;

final class PopupDismissListener implements OnDismissListener {
    final BaseActivity activity;

    PopupDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {

        activity.popup = null;
    }
}
