/*
 * Player operations: start, pause, stop, reset, release and setSize.
 */
package com.melberen.common;

public interface PlaybackControl {

	public void start();

	public void setSize(int width, int height);

	public void pause();

	public void stop();

	public void release();

	public void reset();

}
