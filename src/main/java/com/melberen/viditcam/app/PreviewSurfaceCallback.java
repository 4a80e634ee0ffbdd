/*
 * Tracks whether the preview surface exists: creation and destruction set surfaceAvailable on the
 * add-camera activity before calling updatePreview, so it reads the new flag; size changes are
 * ignored.
 */
package com.melberen.viditcam.app;

import android.view.SurfaceHolder;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final AddCameraActivity activity;

    PreviewSurfaceCallback(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceAvailable = true;
        activity.updatePreview();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceAvailable = false;
        activity.updatePreview();
    }
}
