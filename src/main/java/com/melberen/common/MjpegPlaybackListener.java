package com.melberen.common;

/**
 * Same three callbacks as PlaybackListener: start, stop, release.
 */
public interface MjpegPlaybackListener {
    void start();

    void stop();

    void release();
}
