/*
 * Forwards a GestureDetector's gestures to SlideView, passing only horizontal values: fling
 * velocity X and scroll distance X.
 */
package com.melberen.vdb;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlideGestureListener implements GestureDetector.OnGestureListener {
	
	final SlideView view;

	/**
	 * SlideView creates one for its gesture detector.
	 */
	SlideGestureListener(SlideView slideView) {
		this.view = slideView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Each of the view's results goes back to GestureDetector as whether the event was
		// handled.
		return view.onDown();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return view.onFling(velocityX);
	}

	/**
	 * Long presses and show-press feedback are ignored.
	 */
	@Override
	public final void onLongPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return view.onScroll(distanceX);
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent arg0) {
		return view.onSingleTapUp();
	}

}
