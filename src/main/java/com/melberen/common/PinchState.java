/*
 * Records distance, zoom, content focus point and offsets at a pinch's start.
 */
package com.melberen.common;

final class PinchState {
	double startDistance;
	double startZoom;
	int focusX, focusY;
	int startOffsetX, startOffsetY;
}
