/*
 * Turns ZoomPanController redraw requests into a post of the bitmap's refreshTask on its handler;
 * the rectangle is ignored, so partial and full requests queue the same refresh.
 */
package com.melberen.common;

import android.view.View;

final class MjpegViewInvalidator extends ZoomPanController {
    final MjpegBitmap bitmap;

    MjpegViewInvalidator(MjpegBitmap bmp, View host) {
        super(host);
        this.bitmap = bmp;
    }

    @Override
    public final void invalidate() {
        this.bitmap.handler.post(this.bitmap.refreshTask);
    }

    @Override
    public final void invalidateRect(int l, int t, int r, int b) {
        this.bitmap.handler.post(this.bitmap.refreshTask);
    }
}
