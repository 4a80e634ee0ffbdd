package com.melberen.common;

import android.view.View;

/**
 * Base transition with no-op hooks; subclasses override the ones they need.
 */
public class TransitionState {

	protected int step;

	public final void setStep(int val) {
		this.step = val;
	}

	public void apply(TransitionState src, View view, boolean isEnd) {
	}

	public void prepare(boolean reversed) {
	}

	public void update(boolean reversed, int duration, int step) {
	}

	public void reverse(boolean reversed) {
	}

}
