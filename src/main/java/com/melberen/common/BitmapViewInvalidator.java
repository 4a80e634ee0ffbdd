package com.melberen.common;

import android.view.View;

/**
 * Both invalidate methods use postInvalidate, which can be called off the UI thread; the redraw
 * then runs on it.
 */
final class BitmapViewInvalidator extends ZoomPanController {
    final BitmapView bitmapView;

    BitmapViewInvalidator(BitmapView view, View host) {
        super(host);
        this.bitmapView = view;
    }

    @Override
    public final void invalidate() {
        this.bitmapView.postInvalidate();
    }

    @Override
    public final void invalidateRect(int i, int i2, int i3, int i4) {
        this.bitmapView.postInvalidate(i, i2, i3, i4);
    }
}
