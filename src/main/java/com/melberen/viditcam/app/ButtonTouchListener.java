/*
 * Routes every touch to ViditImageButton's static handleTouch; the cast means it may only be
 * attached to ViditImageButton views.
 */
package com.melberen.viditcam.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ButtonTouchListener implements OnTouchListener {
    ButtonTouchListener() {}

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ViditImageButton.handleTouch((ViditImageButton)v, event);
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
