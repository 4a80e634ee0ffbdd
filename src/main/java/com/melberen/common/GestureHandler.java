/*
 * Adapts GestureDetector callbacks to the VideoView: touch-down and single-tap go to the view,
 * scroll and fling are reported as consumed without action, and show-press and long-press do
 * nothing.
 */
package com.melberen.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureHandler implements GestureDetector.OnGestureListener {

	final VideoView view;

	GestureHandler(VideoView view) {
		this.view = view;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// The view decides whether the down event counts as consumed.
		return view.onDown();
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		view.onSingleTapUp();
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

}
