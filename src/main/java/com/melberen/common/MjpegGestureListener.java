/*
 * Forwards down, fling, scroll and single-tap-up gestures to MjpegBitmap's static handlers for its
 * one bitmap, and ignores long press and show press.
 */
package com.melberen.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MjpegGestureListener implements GestureDetector.OnGestureListener {
    private final MjpegBitmap bitmap;

    MjpegGestureListener(MjpegBitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The byte argument is never read; this overload just delegates.
     */
    MjpegGestureListener(MjpegBitmap bitmap, byte ignored) {
        this(bitmap);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Each forwarding callback returns true whatever the handler does, so GestureDetector
        // reports every such event as consumed and keeps delivering the gesture.
        MjpegBitmap.handleToggleZoom(this.bitmap);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        MjpegBitmap.handleFling(this.bitmap, velocityX, velocityY);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        MjpegBitmap.handleScroll(this.bitmap, distanceX, distanceY);
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        MjpegBitmap.handleTap(this.bitmap, e);
        return true;
    }
}
