package com.melberen.common;

/**
 * Playback lifecycle callbacks: start, stop, then release; and the taps BitmapView reports.
 */
public interface PlaybackListener {
    void start();

    void stop();

    void release();

    void onClick();

    void onZoomToggled();

    void onZoomedClick();
}
