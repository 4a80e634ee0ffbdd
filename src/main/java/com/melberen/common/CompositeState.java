/*
 * Combines an alpha state and a bounds state so one transition target drives both: prepare, update
 * and reverse go to the alpha state, then the bounds state, with the same arguments, and apply
 * draws both on one view.
 */
package com.melberen.common;

import android.view.View;

public class CompositeState extends TransitionState {

	public final AlphaState alphaState;
	public final RectTransition boundsState;

	public CompositeState(AlphaState alpha, RectTransition bounds) {
		this.alphaState = alpha;
		this.boundsState = bounds;
	}

	@Override
	public void apply(TransitionState src, View view, boolean reversed) {
		// Each child is passed itself as src, so the src given here is not forwarded.
		this.alphaState.apply(this.alphaState, view, reversed);
		this.boundsState.apply(this.boundsState, view, reversed);
	}

	@Override
	public final void prepare(boolean reversed) {
		this.alphaState.prepare(reversed);
		this.boundsState.prepare(reversed);
	}

	@Override
	public final void update(boolean reversed, int duration, int step) {
		this.alphaState.update(reversed, duration, step);
		this.boundsState.update(reversed, duration, step);
	}

	@Override
	public final void reverse(boolean reversed) {
		this.alphaState.reverse(reversed);
		this.boundsState.reverse(reversed);
	}

}
