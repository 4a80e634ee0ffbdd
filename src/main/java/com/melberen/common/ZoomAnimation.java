/*
 * Holds the start time, start and end zoom and offsets, and focus of an animated zoom.
 */
package com.melberen.common;

final class ZoomAnimation {
	long startTime;
	int startOffsetX, startOffsetY;
	int endOffsetX, endOffsetY;
	double startZoom, endZoom;
	int focusX, focusY;
	boolean followingFocus;
}
