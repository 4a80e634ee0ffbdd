/*
 * Routes ZoomPanController redraw requests to a BitmapView through postInvalidate, which may be
 * called off the UI thread; the rectangle form limits the redraw to that region.
 */
package com.melberen.common;

import android.view.View;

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
    public final void invalidateRect(int l, int t, int r, int b) {
        this.bitmapView.postInvalidate(l, t, r, b);
    }
}
