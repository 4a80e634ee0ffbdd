/*
 * Callback receiving a ViditImageButton and its new on or off state.
 */
package com.melberen.viditcam.app;

public interface ButtonStateListener {
    void onStateChanged(ViditImageButton v, boolean on);
}
