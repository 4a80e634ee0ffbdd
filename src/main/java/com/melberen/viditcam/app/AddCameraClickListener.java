/*
 * Forwards every click on a view it is attached to straight to the add-camera activity's
 * onViewClicked, passing the clicked view unchanged.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class AddCameraClickListener implements OnClickListener {
    final AddCameraActivity activity;

    AddCameraClickListener(AddCameraActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {

        activity.onViewClicked(v);
    }
}
