/*
 * Makes the list flash there and back: when the forward run completes, the reverse run starts for
 * 200 ms, and a finished reverse run ends the flash.
 */
package com.melberen.viditcam.app;

import com.melberen.common.TransitionRunner;

final class CameraListBackFlash extends TransitionRunner {
    final CameraListActivity activity;

    CameraListBackFlash(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onComplete(TransitionRunner anim, boolean reverse) {
        if (!reverse) {
            anim.start(200, true);
        }
    }
};
