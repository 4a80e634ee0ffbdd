/*
 * Fades a view's background colour by animating an alpha value between 0 and 255 over the bits in
 * color; prepare, update and reverse set currentAlpha, and apply writes it into the view's
 * background.
 */
package com.melberen.common;

import android.view.View;

public final class AlphaState extends TransitionState {

	public final int startAlpha;
	public final int endAlpha;
	public int currentAlpha;
	public int color;

	public AlphaState() {
		this.color = 0;
		this.startAlpha = 0;
		this.endAlpha = 255;
	}

	@Override
	public final void apply(TransitionState src, View view, boolean reversed) {
		view.setBackgroundColor((this.currentAlpha << 24) | this.color);
	}

	@Override
	public final void prepare(boolean reversed) {
		this.currentAlpha = reversed ? this.endAlpha : this.startAlpha;
	}

	@Override
	public final void update(boolean reversed, int duration, int step) {
		if (reversed) {
			step = duration - step;
		}
		// The result is linear and integer-divided: step 100 of duration 300 gives 85, or 170 when
		// reversed, because step becomes 200.
		this.currentAlpha = this.startAlpha + (this.endAlpha - this.startAlpha) * step / duration;
	}

	@Override
	public final void reverse(boolean reversed) {
		this.currentAlpha = reversed ? this.startAlpha : this.endAlpha;
	}

}
