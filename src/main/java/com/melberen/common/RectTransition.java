/*
 * Moves and resizes a view by interpolating currentRect between startRect and endRect and writing
 * it into the view's margin layout params. Forward runs from start to end.
 */
package com.melberen.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class RectTransition extends TransitionState {
	public Rect startRect = new Rect();
	public Rect endRect = new Rect();
	public Rect currentRect = new Rect();

	/**
	 * 0 places the view by left and top margins; any other value sets the right and bottom margins
	 * to the offset from startRect.
	 */
	public int mode = 0;

	@Override
	public void apply(TransitionState state, View view, boolean forward) {
		Rect rect = currentRect;

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width = rect.width();
		params.height = rect.height();

		if (mode == 0) {
			params.setMargins(rect.left, rect.top, 0, 0);
		} else {
			// Offsets are measured from startRect: currentRect.left 40 against startRect.left 10
			// gives a right margin of 30.
			params.setMargins(0,  0, rect.left - startRect.left, rect.top - startRect.top);
		}

		view.setLayoutParams(params);
	}

	@Override
	public void prepare(boolean forward) {
		currentRect.set(forward ? startRect : endRect);
	}

	@Override
	public void update(boolean forward, int totalStep, int currentStep) {
		Rect start = forward ? startRect : endRect;
		Rect end   = forward ? endRect : startRect;

		Rect rect = currentRect;
		// Widening to long keeps delta times step from overflowing int before the divide; for
		// example, left going from 0 to 100 at step 3 of 10 gives 30.
		rect.left   = start.left   + (int) (((long) (end.left   - start.left)  ) * currentStep / totalStep);
		rect.top    = start.top    + (int) (((long) (end.top    - start.top)   ) * currentStep / totalStep);
		rect.right  = start.right  + (int) (((long) (end.right  - start.right) ) * currentStep / totalStep);
		rect.bottom = start.bottom + (int) (((long) (end.bottom - start.bottom)) * currentStep / totalStep);
	}

	@Override
	public void reverse(boolean forward) {
		currentRect.set(forward ? endRect : startRect);
	}
}
