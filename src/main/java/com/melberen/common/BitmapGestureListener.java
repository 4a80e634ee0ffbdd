/*
 * Forwards a GestureDetector's down, fling, scroll and single-tap-up callbacks to BitmapView's
 * static handlers for its one view and returns their results; long press and show press do
 * nothing.
 */
package com.melberen.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BitmapGestureListener implements GestureDetector.OnGestureListener {
    final BitmapView bitmapView;

    BitmapGestureListener(BitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    /**
     * The byte argument is never read; this overload just delegates to the one-argument
     * constructor.
     */
    BitmapGestureListener(BitmapView bitmapView, byte ignored) {
        this(bitmapView);
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // The result of handleToggleZoom decides whether the detector keeps delivering the rest of
        // this gesture.
        return BitmapView.handleToggleZoom(this.bitmapView);
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // GestureDetector passes this result back from onTouchEvent, so it tells the caller
        // whether the fling was consumed.
        return BitmapView.handleFling(this.bitmapView, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return BitmapView.handleScroll(this.bitmapView, distanceX, distanceY);
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return BitmapView.handleTap(this.bitmapView, motionEvent);
    }
}
