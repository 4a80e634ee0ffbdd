package com.melberen.common;

/**
 * Playback lifecycle callbacks: start, stop, then release.
 */
public interface PlaybackListener {
    void start();

    void stop();

    void release();
}
