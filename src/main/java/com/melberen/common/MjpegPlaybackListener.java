package com.melberen.common;

/**
 * Same three callbacks as PlaybackListener: start, stop, release; and onClick for a tap on the
 * unzoomed picture.
 */
public interface MjpegPlaybackListener {
    void start();

    void stop();

    void release();

    void onClick();
}
