/*
 * Fades a view between alpha 1.0 and endAlpha: prepare and reverse set the two endpoints, update
 * interpolates between them, and apply writes alpha to the view.
 */
package com.melberen.common;

import android.view.View;

public final class AlphaTransition extends TransitionState {
	public final float startAlpha;
	public final float endAlpha;
	public float alpha;

	public AlphaTransition(float endAlpha) {
		this.startAlpha = 1.0f;
		this.endAlpha = endAlpha;
	}

	@Override
	public void apply(TransitionState state, View view, boolean forward) {
		view.setAlpha(alpha);
	}

	@Override
	public void prepare(boolean forward) {
		alpha = forward ? endAlpha : startAlpha;
	}

	@Override
	public void reverse(boolean forward) {
		alpha = forward ? startAlpha : endAlpha;
	}

	@Override
	public void update(boolean forward, int totalStep, int currentStep) {
		// Forward runs from endAlpha back to 1.0: with endAlpha 0, totalStep 10 and currentStep 3,
		// the step becomes 7 and alpha becomes 0.3.
		currentStep = forward ? totalStep - currentStep : currentStep;
		alpha = startAlpha + (endAlpha - startAlpha) * currentStep / totalStep;
	}
}
