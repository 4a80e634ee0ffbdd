/*
 * No-op base for animated properties: prepare once, update per tick, reverse at the end, and apply
 * after each; startDelay delays updates in ms.
 */
package com.melberen.common;

import android.view.View;

public class TransitionState {

	protected int startDelay;

	public final void setStartDelay(int delay) {
		this.startDelay = delay;
	}

	public void apply(TransitionState src, View view, boolean reversed) {
	}

	public void prepare(boolean reversed) {
	}

	public void update(boolean reversed, int duration, int step) {
	}

	public void reverse(boolean reversed) {
	}

}
